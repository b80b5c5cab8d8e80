/*
 * Turns a designed EQ and a user-saved custom EQ, each received as an EQPayload, into the config
 * objects and band arrays that a native routine in calibrationLib expects, and returns the single
 * float that routine computes. The library is loaded once when the class initializes, and one
 * lazily created shared instance serves all callers. getCalibration copies each payload's left and
 * right gain, band count and sample rate into a designer_cfg, and copies its IIR bands into an
 * IIR_PARAM_T array. It then hands both sets to calculateCalib, and any failure is logged and
 * yields 0.
 */
package com.quavorio.bluetooth.engine;

import com.quavorio.bluetooth.entity.IIR_PARAM_T;
import com.quavorio.bluetooth.entity.designer_cfg;
import com.quavorio.sdk.message.EQIDParam;
import com.quavorio.sdk.message.EQPayload;

import java.util.Arrays;
import java.util.LinkedList;

import timber.log.Timber;

public class EqCalibration {

    private final static String TAG = "EqCalibration";
    /**
     * Volatile so that the double-checked creation in getInstance gives other threads a fully
     * built instance.
     */
    private static volatile EqCalibration eqCalibration;

    static {
        try {
            System.loadLibrary("calibrationLib");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first check, without a lock, skips locking once the instance exists; the second check,
     * inside the class lock, stops two threads that both saw null from each creating an instance.
     */
    public static EqCalibration getInstance() {
        if (eqCalibration == null) {
            synchronized (EqCalibration.class) {
                if (eqCalibration == null) {
                    eqCalibration = new EqCalibration();
                }
            }
        }
        return eqCalibration;
    }
 
    /**
     * Calibration the Eq 
     *
     * @param designEqPayload eq designer payload
     * @param customEqPayload user saved custom payload
     * @return calibration value
     */
    public float getCalibration(EQPayload designEqPayload, EQPayload customEqPayload) {
        Timber.tag(TAG).d("getCalibration designEqPayload: %s", designEqPayload);
        Timber.tag(TAG).d("getCalibration customEqPayload: %s", customEqPayload);
        // Returned unchanged when designEqPayload is null or anything in the try throws, so
        // callers get 0 rather than an exception.
        float calibrationValue = 0.0f;
        try {
            if(designEqPayload != null) {
                LinkedList<EQIDParam> bleDesignedList = designEqPayload.getIirParams();

                int designedBandsSize = bleDesignedList.size();
                IIR_PARAM_T[] designedEqBands = new IIR_PARAM_T[designedBandsSize];
                designer_cfg designedEq = new designer_cfg(designEqPayload.getLeftGain(), designEqPayload.getRightGain(), bleDesignedList.size(), designEqPayload.getSampleRate());

                // Bands are copied in list order, so index i in the array matches position i in
                // the payload, and the array length equals the band count passed with it.
                for (int i = 0; i < bleDesignedList.size(); i++) {
                    IIR_PARAM_T iirParam = new IIR_PARAM_T(bleDesignedList.get(i).getBandType(), bleDesignedList.get(i).getGainValue(), bleDesignedList.get(i).getFrequency(), bleDesignedList.get(i).getQValue());
                    designedEqBands[i] = iirParam;
                }
                Timber.tag(TAG).d("getCalibration designedEq bands: %s", Arrays.toString(designedEqBands));

                // customEqPayload is not checked for null; a null here throws inside the try, and
                // the method returns 0.
                LinkedList<EQIDParam> bleUserSavedList = customEqPayload.getIirParams();

                int cursomBandsSize = bleUserSavedList.size();
                IIR_PARAM_T[] cursomEqBands = new IIR_PARAM_T[cursomBandsSize];
                designer_cfg cursomEq = new designer_cfg(customEqPayload.getLeftGain(), customEqPayload.getRightGain(), bleUserSavedList.size(), customEqPayload.getSampleRate());

                for (int i = 0; i < bleUserSavedList.size(); i++) {
                    IIR_PARAM_T iirParam = new IIR_PARAM_T(bleUserSavedList.get(i).getBandType(), bleUserSavedList.get(i).getGainValue(), bleUserSavedList.get(i).getFrequency(), bleUserSavedList.get(i).getQValue());
                    cursomEqBands[i] = iirParam;
                }
                Timber.tag(TAG).d("getCalibration userEq bands: %s", Arrays.toString(cursomEqBands));

                calibrationValue = calculateCalib(designedEq, designedEqBands, designedBandsSize, cursomEq, cursomEqBands, cursomBandsSize);
                Timber.tag(TAG).d("getCalibration calculate value:%s", calibrationValue);
            }else{
                Timber.tag(TAG).e("getCalibration bleDesignEq is null");
            }
        } catch (Exception e) {
            Timber.tag(TAG).e("getCalibration Exception: %s", e.getLocalizedMessage());
        }
        return calibrationValue;
    }

    /**
     * Implemented in calibrationLib; each length argument is the size of the array just before it.
     */
    public native float calculateCalib(designer_cfg designeq_command, IIR_PARAM_T[] designeq_matrix, int designeq_length, designer_cfg customeq_command,
                                       IIR_PARAM_T[] customeq_matrix, int customeq_length);

}
