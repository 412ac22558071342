/*
 * Holds process-wide state: the logged-in user, readable from anywhere through the static instance
 * set when the application starts.
 */
package com.ralretor.app.activity;

import android.app.Application;

import com.ralretor.app.bo.RalretorUserBo;
import com.ralretor.app.exception.RalretorUncaughtExceptionHandler;

public class RalretorApplication extends Application{

    /**
     * Null until setCurrentUser is called; kept only in memory.
     */
    protected RalretorUserBo   currentUser;

    protected static RalretorApplication  instance;

    @Override
    public void onCreate() {
        super.onCreate();
        new RalretorUncaughtExceptionHandler(getApplicationContext());
        // getInstance returns null until this line has run.
        instance = this;
    }

    public RalretorUserBo getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(RalretorUserBo currentUser) {
        this.currentUser = currentUser;
    }

    public static RalretorApplication getInstance() {
        return instance;
    }

}
