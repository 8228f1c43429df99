/*
 * Supplies the settings and result mapping for an authentication screen built on the library's
 * AuthenticationActivity. getConfig returns a Config built from this activity and fixed strings,
 * and getResultClasses maps RESULT_OK to the pow class.
 */
package com.rentevo.pow;

import android.app.Activity;

import com.rentevo.pow.gvl.Ksystem;
import com.dortavik.Config;
import com.dortavik.activity.AuthenticationActivity;

import java.util.HashMap;
import java.util.Map;

public class AuthActivity extends AuthenticationActivity {
    @Override
    public Config getConfig() {
    	Ksystem.println("-----------activity launch");
       return new Config(this,
                        "YOUR_APP_ID",
                        "YOUR_APP_SECRET",
                        "1.0.0",
                        "uses",
                        "1",
                        "4.99",
                        "USD");
    }
    
    @Override
    public Map<Integer, Class<?>> getResultClasses() {
        Map<Integer, Class<?>> resultClasses = new HashMap<Integer, Class<?>>();
        // Only RESULT_OK gets an entry, so any other result code finds nothing in this map.
        resultClasses.put(Activity.RESULT_OK, pow.class);
        return resultClasses;
    }
}
