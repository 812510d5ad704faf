/*
 * Keeps an ordered list of Extra objects and converts it to a byte array and back. toBytes writes
 * each extra in list order to one DataOutputStream, and fromBytes replaces the list with extras
 * read back through Extra.createFromDataStream. The builder adds no count or separator of its own,
 * so fromBytes depends on each Extra reading exactly the bytes it wrote.
 */
package com.cyridor.devicetracker.devicestate.extra;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds a list of extras and converts them to and from bytes.
 */
public class ExtraBuilder 
{
    ArrayList<Extra> mExtras = new ArrayList<Extra>();
    
    public void addExtra(final Extra extra)
    {
        mExtras.add(extra);
    }
    
    public void clear()
    {
        mExtras.clear();
    }    
    
    public int size(){
        return mExtras.size();
    }
    
    
    public Extra getExtra(int i){
        return mExtras.get(i);
    }
    
    public void fromBytes(final byte[] data)
    {
    	// Clearing first means the list afterwards holds only extras decoded from this array, even
    	// when parsing stops early.
    	mExtras.clear();
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        try 
        {
        	// Caps the loop with a pre-decrement, so it runs at most 15 times: c goes 15, 14, ...
        	// 1, and reaching 0 stops it. Any bytes after the fifteenth extra are ignored.
        	int c = 16;
            while (dis.available() > 0 && --c>0)
            {
                Extra  extra = Extra.createFromDataStream(dis);
                mExtras.add(extra);
            }
            
        } catch (IOException ex) {
            // On a read error, the extras decoded before it stay in the list and the rest of the
            // data is dropped.
            Logger.getLogger(ExtraBuilder.class.getName()).log(Level.SEVERE, null, ex);
        }
        finally
        {
        	try {
				dis.close();
				bais.close();
			} catch (IOException e) {
				Logger.getLogger(ExtraBuilder.class.getName()).log(Level.SEVERE, null, e);
			}
        }
    }
            
    public byte[] toBytes()
    {
        try {
            // Returns null, not an empty array, when there are no extras, and also when writing
            // fails.
            if (!mExtras.isEmpty()) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                for (Extra extra : mExtras) {
                    extra.toDataStream(dos);
                }
                byte[] data = baos.toByteArray();
                baos.close();
                
                
                return data;
            }
            
        } catch (IOException e) {
        	e.printStackTrace();
        }
        return null;
    }
}
