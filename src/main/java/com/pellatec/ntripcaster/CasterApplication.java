package com.pellatec.ntripcaster;

import android.app.Application;

import com.pellatec.base.CrashReportSender;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.annotation.ReportsCrashes;

/**
 * Starts ACRA, which hands each crash report to CrashReportSender to be mailed. The report holds
 * the fields that CrashReportSender writes.
 */
@ReportsCrashes(formKey = "", customReportContent = {ReportField.USER_COMMENT, ReportField.BRAND,
        ReportField.ANDROID_VERSION, ReportField.DEVICE_ID, ReportField.USER_APP_START_DATE,
        ReportField.APP_VERSION_NAME, ReportField.STACK_TRACE})
public class CasterApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ACRA.init(this);
        ACRA.getErrorReporter().setReportSender(new CrashReportSender(this));
    }
}
