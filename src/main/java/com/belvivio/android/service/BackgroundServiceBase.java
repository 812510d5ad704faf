/*
 * Base for background services that hold a user listener and a reentrant lock, with static helpers
 * that turn JSON text into API model objects. parse and parseList can first unwrap a top-level
 * "data" member. They then pick the model class's own fromJson or listFromJson by exact class
 * equality, so each supported type is one branch and any other type throws
 * UnsupportedTypeException. Only the listener-taking constructor creates the lock, and getLock
 * hands that one instance to every caller that needs to share it.
 */
package com.belvivio.android.service;

import com.belvivio.android.api.Client;
import com.belvivio.android.api.Device;
import com.belvivio.android.api.Offer;
import com.belvivio.android.api.Payment;
import com.belvivio.android.api.Preauthorization;
import com.belvivio.android.api.Refund;
import com.belvivio.android.api.Subscription;
import com.belvivio.android.api.Transaction;
import com.belvivio.android.listener.PMBackgroundListener;

import java.util.Collection;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both fields are public, so subclasses and outside code can read or replace them directly as well
 * as through the accessors.
 */
public class BackgroundServiceBase {

    /**
     * Reentrant lock.
     */
    public ReentrantLock lock;

    /**
     * User defined listener.
     */
    public PMBackgroundListener listener;

    /**
     * Base constructor.
     */
    public BackgroundServiceBase() {

    }

    /**
     * Parses one model object of the requested type from JSON text. The type must equal one of the
     * eight supported classes exactly, because equals on Class never matches a subclass.
     */
    public static <T> T parse(final String jsonObject, final Class<T> type,
            final boolean isData)
            throws UnsupportedTypeException, JSONException {

        // Unwrapping runs before the type check, so malformed JSON or a missing "data" key raises
        // JSONException even for an unsupported type. Example: with isData true,
        // {"data":{"id":"a"}} passes the text {"id":"a"} to the model parser.
        final String trueObject = isData ? new JSONObject(jsonObject).get(
                "data").toString() : jsonObject;

        T result = null;

        if (type.equals(Refund.class)) {
            // The cast is unchecked; it lines up only because this branch has already established
            // that type is Refund.class.
            @SuppressWarnings("unchecked")
            final T trans = (T) Refund.fromJson(trueObject);
            result = trans;
        } else if (type.equals(Transaction.class)) {
            @SuppressWarnings("unchecked")
            final T trans = (T) Transaction.fromJson(trueObject);
            result = trans;
        } else if (type.equals(Device.class)) {
            @SuppressWarnings("unchecked")
            final T trans = (T) Device.fromJson(trueObject);
            result = trans;
        } else if (type.equals(Subscription.class)) {
            @SuppressWarnings("unchecked")
            final T trans = (T) Subscription.fromJson(trueObject);
            result = trans;
        } else if (type.equals(Offer.class)) {
            @SuppressWarnings("unchecked")
            final T trans = (T) Offer.fromJson(trueObject);
            result = trans;
        } else if (type.equals(Payment.class)) {
            @SuppressWarnings("unchecked")
            final T trans = (T) Payment.fromJson(trueObject);
            result = trans;
        } else if (type.equals(Client.class)) {
            @SuppressWarnings("unchecked")
            final T trans = (T) Client.fromJson(trueObject);
            result = trans;
        } else if (type.equals(Preauthorization.class)) {
            @SuppressWarnings("unchecked")
            final T trans = (T) Preauthorization.fromJson(trueObject);
            result = trans;
        } else {
            // Reached for any class without a branch above, including subclasses of the supported
            // types.
            throw new UnsupportedTypeException();
        }

        return result;
    }

    /**
     * List counterpart of parse, with the same unwrapping and the same type dispatch, but each
     * branch delegates to the model's listFromJson. With isData true, the text of the "data"
     * member, such as an array, is what gets parsed.
     */
    public static <T> Collection<T> parseList(final String jsonObject,
            final Class<T> type, final boolean isData)
            throws UnsupportedTypeException, JSONException {

        final String trueObject = isData ? new JSONObject(jsonObject).get(
                "data").toString() : jsonObject;

        Collection<T> result = null;

        if (type.equals(Refund.class)) {
            // Because of generic erasure this cast is not checked at runtime, so a mismatched
            // element type would only surface when elements are read.
            @SuppressWarnings("unchecked")
            final Collection<T> trans =
                    (Collection<T>) Refund.listFromJson(trueObject);
            result = trans;
        } else if (type.equals(Transaction.class)) {
            @SuppressWarnings("unchecked")
            final Collection<T> trans =
                    (Collection<T>) Transaction.listFromJson(trueObject);
            result = trans;
        } else if (type.equals(Device.class)) {
            @SuppressWarnings("unchecked")
            final Collection<T> trans =
                    (Collection<T>) Device.listFromJson(trueObject);
            result = trans;
        } else if (type.equals(Subscription.class)) {
            @SuppressWarnings("unchecked")
            final Collection<T> trans =
                    (Collection<T>) Subscription.listFromJson(trueObject);
            result = trans;
        } else if (type.equals(Offer.class)) {
            @SuppressWarnings("unchecked")
            final Collection<T> trans =
                    (Collection<T>) Offer.listFromJson(trueObject);
            result = trans;
        } else if (type.equals(Payment.class)) {
            @SuppressWarnings("unchecked")
            final Collection<T> trans =
                    (Collection<T>) Payment.listFromJson(trueObject);
            result = trans;
        } else if (type.equals(Client.class)) {
            @SuppressWarnings("unchecked")
            final Collection<T> trans =
                    (Collection<T>) Client.listFromJson(trueObject);
            result = trans;
        } else if (type.equals(Preauthorization.class)) {
            @SuppressWarnings("unchecked")
            final Collection<T> trans =
                    (Collection<T>) Preauthorization.listFromJson(trueObject);
            result = trans;
        } else {
            throw new UnsupportedTypeException();
        }

        return result;
    }

    /**
     * This is the public Constructor for the BackgroundServiceBase.
     * 
     * @param listener
     *            Listener
     */
    public BackgroundServiceBase(final PMBackgroundListener listener) {

        // The lock exists only when this constructor is used; the no-argument constructor leaves
        // both the lock and the listener null.
        this.lock = new ReentrantLock();
        this.listener = listener;
    }

    /**
     * @return the listener
     */
    public PMBackgroundListener getListener() {
        return listener;
    }

    /**
     * @param listener
     *            the listener to set
     */
    public void setListener(final PMBackgroundListener listener) {
        this.listener = listener;
    }

    /**
     * @return the lock
     */
    public ReentrantLock getLock() {
        // Every call returns the same lock instance, so all holders coordinate on one lock. It is
        // null if the no-argument constructor was used and nothing assigned the field.
        return lock;
    }

}
