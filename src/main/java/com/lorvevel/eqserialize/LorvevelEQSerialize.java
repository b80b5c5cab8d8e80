/*
 * Converts parametric EQ settings to and from a byte format made of blocks, each a type byte, a
 * 16-bit little-endian payload length and the payload. serializePEQ builds either a coefficient
 * block plus a peak block, or a UI block, an extension block and a peak block. deserializePEQ
 * scans such bytes back into an EQSettings2 and can turn the result into a frequency-response
 * curve. Coefficients and response curves come from NativePeq, always on handle 0, by calling
 * setParam, the per-band point setters, generateCofe and changeRescaleCofe, then reading results
 * and calling destroy. Multi-byte numbers are little-endian, and real values are stored as (int)
 * (value * 100).
 */
package com.lorvevel.eqserialize;

import com.quavorio.sdk.message.EQIDParam;
import com.quavorio.sdk.message.EQSettings2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

public class LorvevelEQSerialize {
    private static final String TAG = "LorvevelEQSerialize";

    /**
     * Chooses the layout by index. Index 0 gives the firmware coefficient block followed by the
     * peak block. Index 1 gives the UI, extension and peak blocks, in that order. Any other index
     * is logged and returns null. frequencyResponse may be null, in which case the peak values
     * come from this EQ's own response.
     */
    public static byte[] serializePEQ(EQSettings2 eqSettings2, byte[] frequencyResponse, int index, List<Integer> firmwareSampleRateList){
        Timber.tag(TAG).d( "serializePEQ: AAR Ver: %s", "0.0.12.2025061316");
        byte[] firmwareCoefficient;
        byte[] uiNvkeyData;
        byte[] uiExtNvkeyData;
        byte[] uiPeakNvkeyData;
        if(index == 0){
            // Firmware byte
            firmwareCoefficient = getFirmwareCoefficient(eqSettings2,firmwareSampleRateList);
            // Null means a native step failed or the band count was zero; no peak block is built
            // in that case.
            if (firmwareCoefficient == null) {
                return null;
            }
            // UI byte
            uiPeakNvkeyData = getUiPeakNvkey(eqSettings2,frequencyResponse);

            byte[] result = new byte[firmwareCoefficient.length + uiPeakNvkeyData.length];
            System.arraycopy(firmwareCoefficient, 0, result, 0, firmwareCoefficient.length);
            System.arraycopy(uiPeakNvkeyData, 0, result, firmwareCoefficient.length, uiPeakNvkeyData.length);
            Timber.tag(TAG).d( "serializePEQ: type=0, result=%s", byteArrayToHexString(result));
            return result;
        }else if(index == 1){

            // UI byte
            uiNvkeyData = getUiNvkey(eqSettings2);
            uiExtNvkeyData = getUiExtNvkey(eqSettings2, firmwareSampleRateList);
            uiPeakNvkeyData = getUiPeakNvkey(eqSettings2,frequencyResponse);

            // Both the UI block and the extension block carry leftGain * 100, and
            // getEQSettings2FromUiData keeps whichever comes later, so the extension block's value
            // is the one read back.
            byte[] result = new byte[ uiNvkeyData.length + uiExtNvkeyData.length + uiPeakNvkeyData.length];
            System.arraycopy(uiNvkeyData, 0, result, 0, uiNvkeyData.length);
            System.arraycopy(uiExtNvkeyData, 0, result, uiNvkeyData.length, uiExtNvkeyData.length);
            System.arraycopy(uiPeakNvkeyData, 0, result, uiNvkeyData.length + uiExtNvkeyData.length, uiPeakNvkeyData.length);
            Timber.tag(TAG).d( "serializePEQ: type=1, result=%s", byteArrayToHexString(result));
            return result;
        }else{
            Timber.tag(TAG).d("serializePEQ: type(%s) is invalid", index);
            return null;
        }
    }

    /**
     * Get the settings of firmware.
     * @param eqSettings2 the EQ settings to convert into coefficients
     * @param firmwareSampleRateList the sample rates the firmware supports
     * @return the settings of firmware
     */
    private static byte[] getFirmwareCoefficient(EQSettings2 eqSettings2,List<Integer> firmwareSampleRateList){
        // Produces one record per recognized sample rate after a 4-byte header, then wraps
        // everything in a type 0x00 block. Any native failure, or a band count of zero, makes the
        // whole result null.
        short cofNum;
        double dataSize;
        short[] data;
        byte[] modifyData;

        // The first header byte is firmwareSampleRateList.size() truncated to a byte, followed by
        // three zero bytes.
        List<Byte> listFirmwareData = new ArrayList<>();
        listFirmwareData.add((byte) firmwareSampleRateList.size());
        listFirmwareData.add((byte) 0);
        listFirmwareData.add((byte) 0);
        listFirmwareData.add((byte) 0);

        // Insertion order fixes the record order as 44100, 48000, 88200, 96000, whatever the order
        // of the list. A rate listed twice still yields one record. If none of the four rates is
        // listed, the loop never runs and only the header is written.
        LinkedHashMap<Rate, Double> rateFreqMap = new LinkedHashMap<>();

        if (firmwareSampleRateList.contains(44100)) {
            rateFreqMap.put(Rate.R441, 44100.0);
        }
        if (firmwareSampleRateList.contains(48000)) {
            rateFreqMap.put(Rate.R48, 48000.0);
        }
        if (firmwareSampleRateList.contains(88200)) {
            rateFreqMap.put(Rate.R882, 88200.0);
        }
        if (firmwareSampleRateList.contains(96000)) {
            rateFreqMap.put(Rate.R96, 96000.0);
        }

        int index = 0;

        for (Rate rate : rateFreqMap.keySet()) {
            Timber.tag(TAG).d( "serializePEQ: sampling rate=%s", rate);
            // A calibration of exactly 1.0 passes 0 as setParam's fourth argument. Any other value
            // passes 1, including the 0 that a UI block read back by getEQSettings2FromUiData
            // carries.
            if (eqSettings2.getCalibration() == 1.0f) {
                NativePeq.setParam(0, rateFreqMap.get(rate), eqSettings2.getBandCount(), 0, 0, 1);
            } else {
                NativePeq.setParam(0, rateFreqMap.get(rate), eqSettings2.getBandCount(), 1, 0, 1);
            }

            // index tracks i, is reset for each rate and ends equal to getBandCount(), so index >
            // 0 below means at least one band. getIirParams() must hold at least getBandCount()
            // entries.
            index = 0;

            for (int i = 0; i < eqSettings2.getBandCount(); i++) {
                // Types 0 and 1 both call setXpfPoint and differ only in the last argument (2
                // versus 1). Types 2, 3 and 4 call setPeqPoint, setLsfPoint and setHsfPoint, which
                // also take the gain. Any other type adds no point but still advances index.
                if (eqSettings2.getIirParams().get(index).getBandType() == 0) {
                    NativePeq.setXpfPoint(0, index, eqSettings2.getIirParams().get(index).getFrequency(), eqSettings2.getIirParams().get(index).getQValue(), 2);
                } else if (eqSettings2.getIirParams().get(index).getBandType() == 1) {
                    NativePeq.setXpfPoint(0, index, eqSettings2.getIirParams().get(index).getFrequency(), eqSettings2.getIirParams().get(index).getQValue(), 1);
                } else if (eqSettings2.getIirParams().get(index).getBandType() == 2) {
                    NativePeq.setPeqPoint(0, index, eqSettings2.getIirParams().get(index).getFrequency(), eqSettings2.getIirParams().get(index).getGainValue(), eqSettings2.getIirParams().get(index).getQValue());
                } else if (eqSettings2.getIirParams().get(index).getBandType() == 3) {
                    NativePeq.setLsfPoint(0, index, eqSettings2.getIirParams().get(index).getFrequency(), eqSettings2.getIirParams().get(index).getGainValue(), eqSettings2.getIirParams().get(index).getQValue());
                } else if (eqSettings2.getIirParams().get(index).getBandType() == 4) {
                    NativePeq.setHsfPoint(0, index, eqSettings2.getIirParams().get(index).getFrequency(), eqSettings2.getIirParams().get(index).getGainValue(), eqSettings2.getIirParams().get(index).getQValue());
                }

                index++;
            }

            if (index > 0) {
                // A nonzero status from generateCofe or changeRescaleCofe aborts with null, and
                // records already built for earlier rates are discarded. Rescaling uses leftGain
                // only.
                int status = NativePeq.generateCofe(0);
                if (status != 0) {
                    Timber.tag(TAG).d( "serializePEQ: generate coefficient fail(%s).", status);
                    return null;
                }

                status = NativePeq.changeRescaleCofe(0, eqSettings2.getLeftGain());
                if (status != 0) {
                    Timber.tag(TAG).d( "serializePEQ: change rescale coefficient fail(%s).", status);
                    return null;
                }

                cofNum = (short) NativePeq.getCofeCount(0);
                data = NativePeq.getCofeParam(0);
                // Each coefficient is a 16-bit short, so the record carries cofNum * 2 bytes. For
                // example, 25 coefficients give 50 bytes after the 4-byte record header.
                dataSize = cofNum * 2;

                modifyData = shortArrToBytes(data);
                // Only the low byte of rate.value is stored, followed by a zero byte and the
                // 16-bit coefficient count.
                listFirmwareData.add((byte) (rate.value & 0xFF));
                listFirmwareData.add((byte) (0));
                listFirmwareData.add((byte) (cofNum & 0xFF));
                listFirmwareData.add((byte) ((cofNum >> 8) & 0xFF));

                for (int j = 0; j < dataSize; j++) {
                    listFirmwareData.add(modifyData[j]);
                }
            } else {
                Timber.tag(TAG).d( "serializePEQ: EQSettings2 don't enable.");
                return null;
            }

            // Releases the native state before the next rate reconfigures handle 0.
            NativePeq.destroy(0);
        }

        // The 16-bit length field holds payload sizes from 0 to 65535.
        byte[] firmwareData = new byte[listFirmwareData.size() + 3];
        firmwareData[0] = (byte) 0x00;
        firmwareData[1] = (byte) (listFirmwareData.size() & 0xFF);
        firmwareData[2] = (byte) ((listFirmwareData.size() >> 8) & 0xFF);
        for (int i = 0; i < listFirmwareData.size(); i++) {
            firmwareData[i + 3] = listFirmwareData.get(i);
        }

        return firmwareData;
    }

    /**
     * Builds the UI block. Its payload is a calibration byte (always 0 here), leftGain * 100 as 32
     * bits, then exactly ten 18-byte band slots, so it is always 185 bytes and the block is 188.
     * Bands beyond the tenth are not stored.
     */
    private static byte[] getUiNvkey(EQSettings2 eqSettings2){

        List<Byte> listUIData = new ArrayList<>();
        listUIData.add((byte) 0x00);

        // The cast truncates toward zero. For example, a gain of -3.456 gives -345, written as A7
        // FE FF FF.
        int value = (int) (eqSettings2.getLeftGain() * 100);
        listUIData.add((byte) (value & 0xFF));
        listUIData.add((byte) ((value >> 8) & 0xFF));
        listUIData.add((byte) ((value >> 16) & 0xFF));
        listUIData.add((byte) ((value >> 24) & 0xFF));

        int bandCount = eqSettings2.getBandCount();

        // A slot holds the enabled flag, band type, frequency * 100, gain * 100, frequency / Q *
        // 100 and Q * 100, which is 1 + 1 + 4 + 4 + 4 + 4 = 18 bytes. For example, 250 Hz with Q
        // 4.0 gives 25000 (A8 61 00 00), 6250 (6A 18 00 00) and 400 (90 01 00 00).
        for (int i = 0; i < 10; i++) {
            if (i < bandCount) {
                listUIData.add((byte) 0x01);
                // The band type keeps only its low byte, and the deserializer reads it back as a
                // signed byte.
                listUIData.add((byte) eqSettings2.getIirParams().get(i).getBandType());

                int freq = (int) (eqSettings2.getIirParams().get(i).getFrequency() * 100);
                listUIData.add((byte) (freq & 0xFF));
                listUIData.add((byte) ((freq >> 8) & 0xFF));
                listUIData.add((byte) ((freq >> 16) & 0xFF));
                listUIData.add((byte) ((freq >> 24) & 0xFF));

                int gain = (int) (eqSettings2.getIirParams().get(i).getGainValue() * 100);
                listUIData.add((byte) (gain & 0xFF));
                listUIData.add((byte) ((gain >> 8) & 0xFF));
                listUIData.add((byte) ((gain >> 16) & 0xFF));
                listUIData.add((byte) ((gain >> 24) & 0xFF));

                // The deserializer never reads this field; it takes Q from the last four bytes of
                // the slot.
                int freqQ = (int) ((eqSettings2.getIirParams().get(i).getFrequency() / eqSettings2.getIirParams().get(i).getQValue()) * 100);
                listUIData.add((byte) (freqQ & 0xFF));
                listUIData.add((byte) ((freqQ >> 8) & 0xFF));
                listUIData.add((byte) ((freqQ >> 16) & 0xFF));
                listUIData.add((byte) ((freqQ >> 24) & 0xFF));

                int q = (int) (eqSettings2.getIirParams().get(i).getQValue() * 100);
                listUIData.add((byte) (q & 0xFF));
                listUIData.add((byte) ((q >> 8) & 0xFF));
                listUIData.add((byte) ((q >> 16) & 0xFF));
                listUIData.add((byte) ((q >> 24) & 0xFF));
            } else {
                // Unused slots get a fixed 18-byte filler whose first byte is 0. The deserializer
                // skips them, so they do not count toward the band count.
                listUIData.add((byte) 0x00);
                listUIData.add((byte) 0x02);
                listUIData.add((byte) 0xA0);
                listUIData.add((byte) 0x86);
                listUIData.add((byte) 0x01);
                listUIData.add((byte) 0x00);
                listUIData.add((byte) 0x00);
                listUIData.add((byte) 0x00);
                listUIData.add((byte) 0x00);
                listUIData.add((byte) 0x00);
                listUIData.add((byte) 0x50);
                listUIData.add((byte) 0xC3);
                listUIData.add((byte) 0x00);
                listUIData.add((byte) 0x00);
                listUIData.add((byte) 0xC8);
                listUIData.add((byte) 0x00);
                listUIData.add((byte) 0x00);
                listUIData.add((byte) 0x00);
            }
        }

        // A literal 0x01 is the type byte; it equals DATA_TYPE.UI_NVKEY's ordinal, which the
        // deserializer matches.
        byte[] uiData = new byte[listUIData.size() + 3];
        uiData[0] = (byte) 0x01;
        uiData[1] = (byte) (listUIData.size() & 0xFF);
        uiData[2] = (byte) ((listUIData.size() >> 8) & 0xFF);
        for (int i = 0; i < listUIData.size(); i++) {
            uiData[i + 3] = listUIData.get(i);
        }

        return uiData;

    }

    /**
     * Builds the extension block with an 18-byte payload: category (4 bytes), a zero peak field
     * (4), a sample-rate bitmask (4), the band count (2) and leftGain * 100 (4). The deserializer
     * reads category at offset 0 and leftGain at offset 14.
     */
    private static byte[] getUiExtNvkey(EQSettings2 eqSettings2, List<Integer> firmwareSampleRateList){

        List<Byte> listUIExtData = new ArrayList<>();

        // Category
        int categoryValue = eqSettings2.getCategory();
        listUIExtData.add((byte) (categoryValue & 0xFF));
        listUIExtData.add((byte) ((categoryValue >> 8) & 0xFF));
        listUIExtData.add((byte) ((categoryValue >> 16) & 0xFF));
        listUIExtData.add((byte) ((categoryValue >> 24) & 0xFF));

        int gainValue = 0;
        // peak value
        listUIExtData.add((byte) (gainValue & 0xFF));
        listUIExtData.add((byte) ((gainValue >> 8) & 0xFF));
        listUIExtData.add((byte) ((gainValue >> 16) & 0xFF));
        listUIExtData.add((byte) ((gainValue >> 24) & 0xFF));


        // Bit positions come from Rate ordinals, so the mask depends on the declaration order of
        // Rate. Rates other than the four checked set no bit.
        int rateValue = 0x00;
        if (firmwareSampleRateList.contains(44100)) {
            rateValue |= (1 << Rate.R441.ordinal());
        }
        if (firmwareSampleRateList.contains(48000)) {
            rateValue |= (1 << Rate.R48.ordinal());
        }
        if (firmwareSampleRateList.contains(88200)) {
            rateValue |= (1 << Rate.R882.ordinal());
        }
        if (firmwareSampleRateList.contains(96000)) {
            rateValue |= (1 << Rate.R96.ordinal());
        }


        listUIExtData.add((byte) (rateValue & 0xFF));
        listUIExtData.add((byte) ((rateValue >> 8) & 0xFF));
        listUIExtData.add((byte) ((rateValue >> 16) & 0xFF));
        listUIExtData.add((byte) ((rateValue >> 24) & 0xFF));

        int bandCount = eqSettings2.getBandCount();
        // The band count keeps 16 bits here and is not capped at ten, unlike the slots in the UI
        // block.
        listUIExtData.add((byte) (bandCount & 0xFF));
        listUIExtData.add((byte) ((bandCount >> 8 ) & 0xFF));

        int finalGainValue = (int) (eqSettings2.getLeftGain() * 100);
        listUIExtData.add((byte) (finalGainValue & 0xFF));
        listUIExtData.add((byte) ((finalGainValue >> 8) & 0xFF));
        listUIExtData.add((byte) ((finalGainValue >> 16) & 0xFF));
        listUIExtData.add((byte) ((finalGainValue >> 24) & 0xFF));

        byte[] uiExtData = new byte[listUIExtData.size() + 3];
        uiExtData[0] = (byte) DATA_TYPE.UI_EXT_NVKEY.ordinal();
        uiExtData[1] = (byte) (listUIExtData.size() & 0xFF);
        uiExtData[2] = (byte) ((listUIExtData.size() >> 8) & 0xFF);
        for (int i = 0; i < listUIExtData.size(); i++) {
            uiExtData[i + 3] = listUIExtData.get(i);
        }

        return uiExtData;
    }

    /**
     * Builds the peak block with an 8-byte payload of two 32-bit peak * 100 values, the first for
     * DESIGN_EQ_FOR_ANC_OFF and the second for DESIGN_EQ_FOR_ANC_ON. When frequencyResponse is
     * given, each value is the peak of this EQ's response summed with the matching block, and it
     * stays 0 if that block is absent. When frequencyResponse is null, both values are this EQ's
     * own peak.
     */
    private static byte[] getUiPeakNvkey(EQSettings2 eqSettings2, byte[] frequencyResponse){
        double leftPeakValue = 0;
        double rightPeakValue = 0;

        List<Byte> listUIPeakData = new ArrayList<>();

        if(frequencyResponse != null){
            // Only type 4 and type 5 blocks are used, and each is passed on whole, header
            // included, because getEQSettings2FromUiData locates blocks by their type byte. Other
            // bytes are stepped over one at a time.
            byte[] copyFrequencyResponse = frequencyResponse.clone();
            // Full range frequency response
            for (int i = 0; i < copyFrequencyResponse.length; i++) {
                if (copyFrequencyResponse[i] == (DATA_TYPE.DESIGN_EQ_FOR_ANC_OFF.ordinal())) {
                    // After a match, i moves by length + 2, and the loop's own increment lands on
                    // the next header. For a block at 0 with length 185, the next index checked is
                    // 188.
                    int length = (copyFrequencyResponse[i + 1] & 0xFF) + ((copyFrequencyResponse[i + 2] & 0xFF) << 8);
                    byte[] eqData = Arrays.copyOfRange(copyFrequencyResponse, i, i + length + 3);
                    leftPeakValue  = getOverlappingFrequencyResponsePeakValue(eqSettings2,eqData);
                    i += length + 2;
                } else if (copyFrequencyResponse[i] == (DATA_TYPE.DESIGN_EQ_FOR_ANC_ON.ordinal())) {
                    int length = (copyFrequencyResponse[i + 1] & 0xFF) + ((copyFrequencyResponse[i + 2] & 0xFF) << 8);
                    byte[] eqData = Arrays.copyOfRange(copyFrequencyResponse, i, i + length + 3);
                    rightPeakValue  = getOverlappingFrequencyResponsePeakValue(eqSettings2,eqData);
                    i += length + 2;
                }
            }
        }else{
            leftPeakValue = getFrequencyResponsePeakValue(eqSettings2);
            rightPeakValue = leftPeakValue;
        }

        // peak value ANC off
        int peakValue = (int) (leftPeakValue * 100);
        listUIPeakData.add((byte) (peakValue & 0xFF));
        listUIPeakData.add((byte) ((peakValue >> 8) & 0xFF));
        listUIPeakData.add((byte) ((peakValue >> 16) & 0xFF));
        listUIPeakData.add((byte) ((peakValue >> 24) & 0xFF));

        // peak value ANC on
        int peakValueAnc = (int) (rightPeakValue * 100);
        listUIPeakData.add((byte) (peakValueAnc & 0xFF));
        listUIPeakData.add((byte) ((peakValueAnc >> 8) & 0xFF));
        listUIPeakData.add((byte) ((peakValueAnc >> 16) & 0xFF));
        listUIPeakData.add((byte) ((peakValueAnc >> 24) & 0xFF));

        byte[] uiPeakData = new byte[listUIPeakData.size() + 3];
        uiPeakData[0] = (byte) DATA_TYPE.UI_PEAK_NVKEY.ordinal();
        uiPeakData[1] = (byte) (listUIPeakData.size() & 0xFF);
        uiPeakData[2] = (byte) ((listUIPeakData.size() >> 8) & 0xFF);
        for (int i = 0; i < listUIPeakData.size(); i++) {
            uiPeakData[i + 3] = listUIPeakData.get(i);
        }

        return uiPeakData;
    }

    /**
     * Index 0 returns the settings parsed from rawData. Index 1 returns their response curve at
     * 44100, as points in IirParams, or null if that curve cannot be built. Other indices are
     * logged and return null.
     */
    public static EQSettings2 deserializePEQ(byte[] rawData, int index){
        if(index == 0){
            EQSettings2 eqSettingsData = getEQSettings2FromUiData(rawData);

            return eqSettingsData;
        } else if (index == 1) {
            EQSettings2 eqSettings = getEQSettings2FromUiData(rawData);
            return getFrequencyResponseEQSettings(eqSettings);
        } else{
            Timber.tag(TAG).d( "deserializePEQ: type is invalid (%s).", index);
            return null;
        }

    }

    /**
     * Walks the bytes looking for block type bytes. Types 1, 4 and 5 set calibration, leftGain,
     * bands and band count, and the last such block wins. Type 2 sets category and overwrites
     * leftGain, and type 3 is skipped. The sample rate is always set to 44100.
     */
    private static EQSettings2 getEQSettings2FromUiData(byte[] uiData){
        byte[] data = uiData.clone();
        EQSettings2 eqSettings2 = new EQSettings2();

        eqSettings2.setSampleRate(44100);

        for(int i = 0 ; i < data.length ; i++) {
            // A signed byte is compared with ordinals 1 to 5, so any other byte, a type 0 header
            // included, just advances the scan by one.
            if (data[i] == (DATA_TYPE.UI_NVKEY.ordinal())
                    || data[i] == (DATA_TYPE.DESIGN_EQ_FOR_ANC_OFF.ordinal())
                    || data[i] == (DATA_TYPE.DESIGN_EQ_FOR_ANC_ON.ordinal())) {

                LinkedList<EQIDParam> eqParams = new LinkedList<>();
                float leftGain = 0f;
                int length = (data[(i + 1)] & 0xFF) + ((data[(i + 2)] & 0xFF) << 8);
                // eqData omits the 3-byte header: byte 0 is calibration, bytes 1 to 4 are
                // leftGain, and 18-byte slots start at offset 5. length / 18 counts the slots, so
                // 185 / 18 gives 10, with the 5 header bytes as the remainder.
                byte[] eqData = Arrays.copyOfRange(data, i + 3, i + 3 + length);
                for (int j = 0; j < length / 18; j++) {
                    EQIDParam eq = new EQIDParam();
                    int index = j * 18;
                    // Only slots whose flag is exactly 1 become bands. Within a slot, frequency,
                    // gain and Q sit at relative offsets 2, 6 and 14, and the frequency / Q field
                    // at offset 10 is skipped.
                    if (eqData[(index + 5)] == 1) {
                        eq.setBandType(eqData[(index + 6)]);
                        // Combining the four bytes into an int keeps negative values. For example,
                        // A7 FE FF FF gives -345, which divides to -3.45.
                        eq.setFrequency(((eqData[(index + 7)] & 0xFF) + ((eqData[(index + 8)] & 0xFF) << 8) + ((eqData[(index + 9)] & 0xFF) << 16) + ((eqData[(index + 10)] & 0xFF) << 24)) / 100.0f);
                        eq.setGainValue(((eqData[(index + 11)] & 0xFF) + ((eqData[(index + 12)] & 0xFF) << 8) + ((eqData[(index + 13)] & 0xFF) << 16) + ((eqData[(index + 14)] & 0xFF) << 24)) / 100.0f);
                        eq.setQValue(((eqData[(index + 19)] & 0xFF) + ((eqData[(index + 20)] & 0xFF) << 8) + ((eqData[(index + 21)] & 0xFF) << 16) + ((eqData[(index + 22)] & 0xFF) << 24)) / 100.0f);
                        eqParams.add(eq);
                    }
                }
                leftGain = ((eqData[(1)] & 0xFF) + ((eqData[(2)] & 0xFF) << 8) + ((eqData[(3)] & 0xFF) << 16) + ((eqData[(4)] & 0xFF) << 24)) / 100.0f;
                // The byte is stored as is, so a block from getUiNvkey always yields calibration
                // 0.
                eqSettings2.setCalibration(eqData[0]);
                eqSettings2.setLeftGain(leftGain);
                eqSettings2.setIirParams(eqParams);
                eqSettings2.setBandCount(eqParams.size());
                // Moves to the block's last byte; the loop increment then reaches the next header.
                i += length + 2;
            }else if (data[i] == (DATA_TYPE.UI_EXT_NVKEY.ordinal())) {
                int length = (data[(i + 1)] & 0xFF) + ((data[(i + 2)] & 0xFF) << 8);
                byte[] eqSetting = Arrays.copyOfRange(data, i + 3, i + 3 + length);

                eqSettings2.setCategory(((eqSetting[(0)] & 0xFF) + ((eqSetting[(1)] & 0xFF) << 8) + ((eqSetting[(2)] & 0xFF) << 16) + ((eqSetting[(3)] & 0xFF) << 24)));
                // Reads leftGain * 100 from payload offset 14, replacing any value set by an
                // earlier UI block.
                eqSettings2.setLeftGain( ((eqSetting[(14)] & 0xFF) + ((eqSetting[(15)] & 0xFF) << 8) + ((eqSetting[(16)] & 0xFF) << 16) + ((eqSetting[(17)] & 0xFF) << 24)) / 100.0f);

                i += length + 2;

            }else if (data[i] == (DATA_TYPE.UI_PEAK_NVKEY.ordinal())) {
                int length = (data[(i + 1)] & 0xFF) + ((data[(i + 2)] & 0xFF) << 8);
                i += length + 2;
            }
        }

        return eqSettings2;
    }

    /**
     * Returns the largest gain among the response points, or 0 when the curve cannot be built or
     * has no points. The first point seeds the maximum, so a curve that is negative everywhere
     * gives a negative peak. For example, gains -2.0, 1.5 and 0.3 give 1.5.
     */
    private static double getFrequencyResponsePeakValue(EQSettings2 eqSettings){
        double peakValue = 0;
        EQSettings2 responseEQSettings = getFrequencyResponseEQSettings(eqSettings);
        if(responseEQSettings != null){
            for (int i = 0; i < responseEQSettings.getBandCount(); i++) {
                if(i == 0){
                    peakValue = responseEQSettings.getIirParams().get(i).getGainValue();
                }else if(responseEQSettings.getIirParams().get(i).getGainValue() >= peakValue){
                    peakValue = responseEQSettings.getIirParams().get(i).getGainValue();
                }
            }
        }else{
            Timber.tag(TAG).d( "getFrequencyResponsePeakValue: EQSettings is null.");
        }

        return peakValue;

    }

    /**
     * Builds both curves at 44100 and returns the largest pointwise sum of gains, pairing points
     * by position over the left curve's count. The right curve must have at least that many
     * points. rightEqData is a whole block with its header, as getEQSettings2FromUiData expects.
     * For example, left 1.0 and 2.5 with right 0.5 and -1.0 sum to 1.5 and 1.5, giving 1.5. The
     * two native runs on handle 0 happen one after the other.
     */
    private static double getOverlappingFrequencyResponsePeakValue(EQSettings2 leftEQSettings,byte[] rightEqData){
        double peakValue = 0;
        EQSettings2 leftResponseEQSettings = getFrequencyResponseEQSettings(leftEQSettings);
        EQSettings2 rightResponseEQSettings = getFrequencyResponseEQSettings(getEQSettings2FromUiData(rightEqData.clone()));

        if(leftResponseEQSettings != null && rightResponseEQSettings != null){
            for (int i = 0; i < leftResponseEQSettings.getBandCount(); i++) {
                double currentValue = leftResponseEQSettings.getIirParams().get(i).getGainValue() + rightResponseEQSettings.getIirParams().get(i).getGainValue();
                if(i == 0){
                    peakValue = currentValue;
                }else if(currentValue >= peakValue){
                    peakValue = currentValue;
                }
            }
        }else{
            Timber.tag(TAG).d( "getOverlappingFrequencyResponsePeakValue: EQSettings is invalid.");
        }
        return peakValue;
    }

    /**
     * Repeats the native setup of getFirmwareCoefficient, with the same calibration flag and band
     * dispatch, at a fixed 44100, but reads the response curve instead of coefficients. Each curve
     * point becomes an EQIDParam holding only frequency and gain, and the band count becomes the
     * number of points. Returns null when there are no bands or a native step fails.
     */
    private static EQSettings2 getFrequencyResponseEQSettings(EQSettings2 eqSettings2){
        EQSettings2 resultEQSettings = new EQSettings2();

        if (eqSettings2.getCalibration() == 1.0f) {
            NativePeq.setParam(0, 44100.0, eqSettings2.getBandCount(), 0, 0, 1);
        } else {
            NativePeq.setParam(0, 44100.0, eqSettings2.getBandCount(), 1, 0, 1);
        }

        int index = 0;

        for (int i = 0; i < eqSettings2.getBandCount(); i++) {
            if (eqSettings2.getIirParams().get(index).getBandType() == 0) {
                NativePeq.setXpfPoint(0, index, eqSettings2.getIirParams().get(index).getFrequency(), eqSettings2.getIirParams().get(index).getQValue(), 2);
            } else if (eqSettings2.getIirParams().get(index).getBandType() == 1) {
                NativePeq.setXpfPoint(0, index, eqSettings2.getIirParams().get(index).getFrequency(), eqSettings2.getIirParams().get(index).getQValue(), 1);
            } else if (eqSettings2.getIirParams().get(index).getBandType() == 2) {
                NativePeq.setPeqPoint(0, index, eqSettings2.getIirParams().get(index).getFrequency(), eqSettings2.getIirParams().get(index).getGainValue(), eqSettings2.getIirParams().get(index).getQValue());
            } else if (eqSettings2.getIirParams().get(index).getBandType() == 3) {
                NativePeq.setLsfPoint(0, index, eqSettings2.getIirParams().get(index).getFrequency(), eqSettings2.getIirParams().get(index).getGainValue(), eqSettings2.getIirParams().get(index).getQValue());
            } else if (eqSettings2.getIirParams().get(index).getBandType() == 4) {
                NativePeq.setHsfPoint(0, index, eqSettings2.getIirParams().get(index).getFrequency(), eqSettings2.getIirParams().get(index).getGainValue(), eqSettings2.getIirParams().get(index).getQValue());
            }

            index++;
        }

        if(index > 0){
            int status = NativePeq.generateCofe(0);
            if(status !=0 ){
                Timber.tag(TAG).d( "serializePEQ: generate coefficient fail(%s).",status);
                return null;
            }

            status = NativePeq.changeRescaleCofe(0, eqSettings2.getLeftGain());
            if(status !=0 ){
                Timber.tag(TAG).d( "serializePEQ: change rescale coefficient fail(%s).",status);
                return null;
            }

            // Points pair frequencyArr[i] with frequencyYArr[i], so the second array must be at
            // least as long as the first. Both are read from the rescaled coefficients before
            // destroy releases handle 0.
            double[] frequencyArr = NativePeq.getRespFreq(0);
            double[] frequencyYArr =  NativePeq.getRespY(0);

            LinkedList<EQIDParam> eqParams = new LinkedList<>();

            for (int i = 0; i < frequencyArr.length ; i++) {

                EQIDParam eqParam = new EQIDParam();
                eqParam.setFrequency((float) frequencyArr[i]);
                eqParam.setGainValue((float) frequencyYArr[i]);

                eqParams.add(eqParam);
            }

            resultEQSettings.setBandCount(frequencyArr.length);
            resultEQSettings.setIirParams(eqParams);
            NativePeq.destroy(0);

            return resultEQSettings;
        } else {
            Timber.tag(TAG).d( "serializePEQ: EQSettings2 don't enable.");
            return null;
        }
    }


    /**
     * Writes each byte as two lowercase hex digits, with negative bytes shown as their unsigned
     * value. For example, {0x01, (byte) 0xBC} gives 01bc.
     */
    public static String byteArrayToHexString(byte[] byteArray) {
        String str = "";
        for (byte b : byteArray) str += String.format("%02x", b);
        return str;
    }


    /**
     * Ordinals are the block type bytes of the serialized format, from UI_NVKEY as 1 to
     * DESIGN_EQ_FOR_ANC_ON as 5, so reordering or inserting constants changes the format. The
     * coefficient block's literal type 0x00 equals UNKNOWN's ordinal.
     */
    public enum DATA_TYPE {
        UNKNOWN,
        UI_NVKEY,
        UI_EXT_NVKEY,
        UI_PEAK_NVKEY,
        DESIGN_EQ_FOR_ANC_OFF,
        DESIGN_EQ_FOR_ANC_ON
    }




    /**
     * Writes each short as two little-endian bytes, so the output is twice the input length. For
     * example, 0x1234 becomes 34 12.
     */
    public static byte[] shortArrToBytes(short[] shortArray) {
        byte[] byteArray = new byte[shortArray.length * 2];
        for (int i = 0; i < shortArray.length; i++) {
            System.arraycopy(shortToBytes(shortArray[i]), 0, byteArray, i * 2, 2);
        }
        return byteArray;
    }

    /**
     * The low byte comes first, so -2 gives FE FF.
     */
    public static byte[] shortToBytes(short value) {
        byte[] data = new byte[2];
        data[1] = (byte) ((value >> 8) & 0xff);
        data[0] = (byte) (value & 0xff);
        return data;
    }
}
