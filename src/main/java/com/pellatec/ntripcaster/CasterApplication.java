package com.pellatec.ntripcaster;

import android.app.Application;

import com.pellatec.base.CrashReportSender;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

/**
 * Starts ACRA, which hands each crash report to CrashReportSender to be mailed.
 */
@ReportsCrashes(formKey = "")
public class CasterApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ACRA.init(this);
        ACRA.getErrorReporter().setReportSender(new CrashReportSender(this));
    }
}
