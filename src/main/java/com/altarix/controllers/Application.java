/*
 * On start-up, unless running under a test, re-applies the current zero-data setting through
 * Request and updates the push identifier through SubscriptionHandler.
 */
package com.altarix.controllers;

import com.altarix.model.Request;
import com.altarix.model.SubscriptionHandler;
import com.altarix.model.entities.Builder;

import java.lang.reflect.Field;

public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();
        if (!isTest()) {
            Request.setZeroDataEnabled(this, Request.zeroDataEnabled(this));
            SubscriptionHandler.instance(this).updatePushIdentifier(Builder.getStandard(this));
        }
    }

    /**
     * Treats a public field named __robo_data__ on the runtime class as the sign of a test;
     * getFields sees public fields only, inherited ones included.
     */
    private boolean isTest() {
        for (Field field : this.getClass().getFields()) {
            if ("__robo_data__".equals(field.getName())) {
                return true;
            }
        }
        return false;
    }
}
