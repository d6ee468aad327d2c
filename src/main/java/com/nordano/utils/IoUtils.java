/*
 * Converts between strings and byte streams. Both directions use the platform default charset. The
 * reading direction always closes the stream it was given.
 */
package com.nordano.utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class IoUtils {
	public static InputStream String2InputStream(String strJson){
		// The no-argument getBytes() encodes with the default charset, so text read back must be
		// decoded the same way.
		return new ByteArrayInputStream(strJson.getBytes());
	}

    public static String convertStreamToString(InputStream is)   
    {  
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));  
        StringBuilder sb = new StringBuilder();  
        String line = null;  
        try  
        {  
            while ((line = reader.readLine()) != null)   
            {  
                // readLine strips line terminators and nothing is added back, so "a\nb" comes back
                // as "ab".
                sb.append(line);  
            }  
        }   
        catch (IOException e)   
        {  
            // After a read error, the text gathered so far is still returned.
            e.printStackTrace();  
        }   
        finally   
        {  
            try   
            {  
                is.close();  
            }   
            catch (IOException e)   
            {  
                e.printStackTrace();  
            }  
        }  
        return sb.toString();  
    }  
}
