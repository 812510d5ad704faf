package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.Iterator;

import javax.crypto.Cipher;

/**
 * Part of the stand-in dispatch server (see DispatchServer): /TaxiServer/payment, registered cards
 * and the payment requests drivers send (DispatchServer.requestPayment). public-key hands out the
 * base64 modulus of an RSA key whose private half decrypts the "eCrypted:" card fields the Eway
 * gateway sends to registercard. Amounts are in 1/1000 of the currency, times in ms.
 */
class PaymentCalls implements DispatchServer.Service {

    static final int F = DispatchServer.FAILURE;

    final DispatchServer s;
    final KeyPair keys;

    PaymentCalls(DispatchServer s) {
        this.s = s;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public JSONObject call(DispatchServer.Call c) throws JSONException {
        JSONObject d = c.data;
        Base64.Encoder b64 = Base64.getEncoder();
        RSAPublicKey key = (RSAPublicKey) keys.getPublic();
        switch (c.method) {
            case "public-key":
                return new JSONObject().put("pidx", d.optInt("pidx")).put("key", b64.encodeToString(key.getModulus().toByteArray()));
            case "processor-data":
                payment(c, d.optLong("job_id"));
                return new JSONObject().put("public_rsa_exponent", b64.encodeToString(key.getPublicExponent().toByteArray()))
                        .put("public_rsa_modulus", b64.encodeToString(key.getModulus().toByteArray()));
            case "registercard": {
                Model.Card card = new Model.Card();
                card.id = s.nextId++;
                card.user = c.needUser();
                card.processor = d.optInt("processor");
                card.brand = d.optString("brand", "");
                card.companyId = d.optInt("company_id", -1);
                Model.Provider p = s.providerForCompany(card.companyId);
                card.merchant = p != null ? p.name : "";
                JSONObject form = d.optJSONObject("token");
                String number = form != null ? decrypt(form.optString("cardnumber")) : "";
                card.masked = number.length() > 4 ? number.substring(0, number.length() - 4).replaceAll(".", "*") + number.substring(number.length() - 4) : "****";
                s.cards.add(card);
                return new JSONObject().put("card", card.toJSON());
            }
            case "unregistercard":
                for (Iterator<Model.Card> it = s.cards.iterator(); it.hasNext(); ) {
                    Model.Card card = it.next();
                    if (card.id == d.optLong("card_id") && card.user == c.needUser()) {
                        it.remove();
                        return new JSONObject();
                    }
                }
                throw new DispatchServer.Fail(F);
            case "getregisteredcard": {
                Model.User u = c.needUser();
                JSONArray list = new JSONArray();
                for (Model.Card card : s.cards) {
                    if (card.user == u) list.put(card.toJSON());
                }
                return new JSONObject().put("cards", list);
            }
            case "payment-request": {
                Model.Payment p = payment(c, d.optLong("job_id"));
                Model.Provider provider = s.providerForCompany(p.job.companyId);
                int processor = p.card != null ? p.card.processor : provider != null ? provider.processor : 0;
                return new JSONObject().put("request", request(p, false)).put("processor", processor);
            }
            case "payment-state": {
                Model.Payment p = payment(c, d.optLong("job_id"));
                return new JSONObject().put("state", new JSONObject().put("job_id", p.job.id).put("status", p.status));
            }
            case "payment-receipt": {
                Model.Payment p = payment(c, d.optLong("job_id"));
                if (p.status != 8) throw new DispatchServer.Fail(F);
                return new JSONObject().put("receipt", request(p, true));
            }
            case "accept-payment":
            case "deny-payment": {
                Model.Payment p = payment(c, d.optLong("job_id"));
                if (p.status > 2) throw new DispatchServer.Fail(F);
                if (c.method.equals("accept-payment")) {
                    p.extra = d.optLong("extra");
                    p.status = 5;
                } else {
                    p.status = 21;
                    p.closed = System.currentTimeMillis();
                }
                return new JSONObject();
            }
            case "payment-history": {
                Model.User u = c.needUser();
                JSONArray open = new JSONArray(), receipts = new JSONArray(), failed = new JSONArray();
                for (Model.Payment p : s.payments.values()) {
                    if (p.job.user != u) continue;
                    Model.Provider provider = s.providerForCompany(p.job.companyId);
                    JSONObject meta = new JSONObject().put("job_id", p.job.id).put("company_name", provider != null ? provider.name : "")
                            .put("total_amount", p.base + p.extra).put("currency", p.currency)
                            .put("ts_requested", p.requested).put("ts_closed", p.closed);
                    (p.status <= 6 ? open : p.status == 8 ? receipts : failed).put(meta);
                }
                return new JSONObject().put("open", open).put("receipts", receipts).put("failed", failed);
            }
            default:
                throw new DispatchServer.Fail(F);
        }
    }

    private Model.Payment payment(DispatchServer.Call c, long jobId) {
        Model.Payment p = s.payments.get(jobId);
        if (p == null || p.job.user != c.needUser()) throw new DispatchServer.Fail(F);
        return p;
    }

    /** CardPayRequest JSON; a receipt (CardPayReceipt) adds extra_amount and token. */
    private JSONObject request(Model.Payment p, boolean receipt) throws JSONException {
        JSONObject route = p.job.body.optJSONObject("route");
        Model.Provider provider = s.providerForCompany(p.job.companyId);
        long pickup = p.job.start != 0 ? p.job.start : p.job.when != 0 ? p.job.when : p.job.filed;
        JSONObject trip = new JSONObject().put("pick_up", route.optString("from_text")).put("pick_up_time", pickup)
                .put("drop_off", route.optString("to_text"));
        JSONObject charge = new JSONObject().put("currency", p.currency).put("base_amount", p.base).put("total_amount", p.base + p.extra)
                .put("brand_card", p.card != null ? p.card.brand : "").put("masked_card", p.card != null ? p.card.masked : "");
        JSONObject o = new JSONObject().put("job_id", p.job.id).put("company_details", new JSONObject().put("name", provider != null ? provider.name : ""))
                .put("trip_details", trip).put("charge_details", charge);
        if (receipt) {
            charge.put("extra_amount", p.extra);
            o.put("token", p.token);
        }
        return o;
    }

    /** "eCrypted:<base64>" is RSA (PKCS#1) with the public-key key; anything else is plain. */
    private String decrypt(String value) {
        if (!value.startsWith("eCrypted:")) return value;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            return new String(cipher.doFinal(Base64.getDecoder().decode(value.substring(9))), "UTF-8");
        } catch (Exception e) {
            throw new DispatchServer.Fail(F);
        }
    }
}
