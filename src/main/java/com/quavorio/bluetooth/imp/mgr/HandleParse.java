/*
 * Decodes each frame received from the headset into a BaseMessage tagged with a MessageID, then
 * passes it to the registered device's onChanged or onPushChanged callback. parseData renders the
 * frame as lowercase hex and switches on its first two bytes. Each branch either reads fields at
 * fixed byte offsets, hands the bytes to a command-specific parser, or falls back to CommonParse.
 * Custom EQ data spans several calls: an aa43 frame creates eqRevData, later frames whose first
 * byte is not aa are appended to it, and an aa04 frame with byte 2 equal to 0x43 turns the
 * collected hex into EQSettings. The static multiLangVoicePrompt and the unitTest flag are shared
 * by every instance.
 */
package com.quavorio.bluetooth.imp.mgr;

import com.quavorio.bluetooth.constantsimp.EnumAAStatus;
import com.quavorio.bluetooth.constantsimp.EnumAppChannel;
import com.quavorio.bluetooth.constantsimp.EnumBooleanStatus;
import com.quavorio.bluetooth.constantsimp.EnumEarBudsBeeping;
import com.quavorio.bluetooth.constantsimp.EnumHeadphoneAvailabilityStatus;
import com.quavorio.bluetooth.constantsimp.EnumMsgCode;
import com.quavorio.bluetooth.constantsimp.EnumMultiAIStatus;
import com.quavorio.bluetooth.constantsimp.EnumPersoniFiTestStatus;
import com.quavorio.bluetooth.constantsimp.EnumRequestCmdId;
import com.quavorio.bluetooth.constantsimp.EnumStatusCode;
import com.quavorio.bluetooth.constantsimp.EnumTuning;
import com.quavorio.bluetooth.constantsimp.EqRevData;
import com.quavorio.bluetooth.constantsimp.SubId;
import com.quavorio.bluetooth.hmota.HmOtaMgr;
import com.quavorio.bluetooth.imp.cmd.AdvancedAncCmd;
import com.quavorio.bluetooth.imp.cmd.AnalyticsCmd;
import com.quavorio.bluetooth.imp.cmd.BeepingCmd;
import com.quavorio.bluetooth.imp.cmd.ChargingCaseDisplayStatusCmd;
import com.quavorio.bluetooth.imp.cmd.ChargingCaseFeatureCmd;
import com.quavorio.bluetooth.imp.cmd.EarCanalTestingCmd;
import com.quavorio.bluetooth.imp.cmd.EnvironmentNoiseCheckCmd;
import com.quavorio.bluetooth.imp.cmd.GestureCmd;
import com.quavorio.bluetooth.imp.cmd.LeftRightSoundBalanceCmd;
import com.quavorio.bluetooth.imp.cmd.LowEQCompensationCmd;
import com.quavorio.bluetooth.imp.cmd.PSAPCmd;
import com.quavorio.bluetooth.imp.cmd.PersoniFiModeHearingTextCmd;
import com.quavorio.bluetooth.imp.cmd.SafeSoundCmd;
import com.quavorio.bluetooth.imp.cmd.SegmentEQCmd;
import com.quavorio.bluetooth.imp.cmd.SpatialStatus3DCmd;
import com.quavorio.bluetooth.imp.cmd.SpeakToChatCmd;
import com.quavorio.bluetooth.imp.cmd.TipsTypeCmd;
import com.quavorio.bluetooth.imp.cmd.VoiceAwareCmd;
import com.quavorio.bluetooth.imp.data.CmdData;
import com.quavorio.bluetooth.reqimp.CmdGen;
import com.quavorio.bluetooth.retimp.RetTuningStatus;
import com.quavorio.bluetooth.utilsimp.ArrayUtil;
import com.quavorio.commands.CommonParse;
import com.quavorio.commands.EQCmd;
import com.quavorio.commands.GenDeviceInfoCmd;
import com.quavorio.sdk.device.HmDevice;
import com.quavorio.sdk.message.AckStatus;
import com.quavorio.sdk.message.AdvanceAncSettings;
import com.quavorio.sdk.message.AncSettings;
import com.quavorio.sdk.message.AutoOffInfo;
import com.quavorio.sdk.message.BaseMessage;
import com.quavorio.sdk.message.BatteryInfo;
import com.quavorio.sdk.message.ChargingCaseDisplayInfo;
import com.quavorio.sdk.message.ChargingCaseFeatureInfo;
import com.quavorio.sdk.message.DevStatus;
import com.quavorio.sdk.message.DeviceInfoFeature;
import com.quavorio.sdk.message.EQIDParam;
import com.quavorio.sdk.message.EQPayload;
import com.quavorio.sdk.message.EQSettings;
import com.quavorio.sdk.message.EQSettings2;
import com.quavorio.sdk.message.EnumDeviceStatusType;
import com.quavorio.sdk.message.EnvironmentNoiseInfo;
import com.quavorio.sdk.message.EqCatIndex;
import com.quavorio.sdk.message.GestureInfo;
import com.quavorio.sdk.message.HotWord;
import com.quavorio.sdk.message.InEarInfo;
import com.quavorio.sdk.message.LRBalanceInfo;
import com.quavorio.sdk.message.MultiLangVoicePrompt;
import com.quavorio.sdk.message.MyBudsInfo;
import com.quavorio.sdk.message.PSAPInfo;
import com.quavorio.sdk.message.PersoniFi2Info;
import com.quavorio.sdk.message.PersonifyEnDjPresetValue;
import com.quavorio.sdk.message.RetPersoniFiModeStatus;
import com.quavorio.sdk.message.RetPersoniFiTestStatus;
import com.quavorio.sdk.message.SafeSoundFeatureInfo;
import com.quavorio.sdk.message.SealingInfo;
import com.quavorio.sdk.message.SilentNowInfo;
import com.quavorio.sdk.message.SmartSwitchInfo;
import com.quavorio.sdk.message.Spatial3DInfo;
import com.quavorio.sdk.message.SpeakToChatInfo;
import com.quavorio.sdk.message.StandbyMode;
import com.quavorio.sdk.message.VoiceAwareInfo;
import com.quavorio.sdk.utils.AudioChannel;
import com.quavorio.sdk.utils.MessageID;
import com.quavorio.sdk.utils.StatusCode;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class HandleParse {
    /**
     * Read once when the object is built; initHmDevice re-reads it. Its BLE address is used to
     * find the BaseDevice that receives acks, EQ acknowledgements and the final callback, so a
     * stale value sends them to the wrong device.
     */
    private HmDevice hmDevice = DevMgr.getInstance().getHmDevice();
    /**
     * When true, print writes to standard output instead of Timber, the segmented-EQ
     * acknowledgement is not written, and parseData returns after decoding without calling any
     * device callback, so parsing can run without a connected device.
     */
    public static boolean unitTest = false;
    private final static String TAG = "HandleParse";
    /**
     * Static, so every HandleParse instance shares one object. aa93 sub-command 0x02 sets the
     * language and version and aa93 sub-command 0x05 sets the voice type. Each reply returns this
     * same object, so a message also carries whatever the other sub-command stored earlier.
     */
    private static MultiLangVoicePrompt multiLangVoicePrompt = new MultiLangVoicePrompt();
    /**
     * Null except while a custom EQ transfer is in progress. aa43 creates it with the announced
     * continuation count. While it is set, parseData treats frames not starting with aa as
     * continuations, and the aa04/43 frame consumes it and sets it back to null.
     */
    private EqRevData eqRevData;
    /**
     * Reused by the default branch. The aaaa branch and aa94's non-0x02 path create their own
     * CommonParse instead.
     */
    private CommonParse commonParse = new CommonParse();

    private final static int MSG_APP_ACK_CUR_EQ_RECEIVED = 0x01;
    /**
     * Compared against the unsigned value of byte 4 in an aa91 sub-command 0x02 reply. On a match
     * the frame is dropped without a callback.
     */
    private static final int INVALID_DATA = 0xff;

    /**
     * The field initializer runs only at construction, so call this after DevMgr switches to
     * another HmDevice. Otherwise later lookups by BLE address keep targeting the previous device.
     */
    public void initHmDevice() {
        hmDevice = DevMgr.getInstance().getHmDevice();
    }

    /**
     * Flow: render the bytes as hex, divert EQ continuation frames, then switch on the command id
     * to build baseMessage, and finally dispatch it. Several branches return early on bad length,
     * a bad sub id or a null parse result, and those frames produce no callback. A branch that
     * sets no message id still reaches the dispatch with MessageID.UNKNOWN.
     */
    public void parseData(CmdData data) {
        BaseMessage baseMessage = new BaseMessage();
        byte[] bFlow = data.getData();
        // Each byte becomes two lowercase hex characters, so byte n sits at characters 2n to 2n+2.
        // For example, sFlow.substring(6, 8) is byte 3. The case labels below are lowercase
        // ("aa9a", "0a", "df"), which is why the text is lowercased here.
        String sFlow = ArrayUtil.bytesToHex(data.getData()).toLowerCase();
        print("parseData receive bytes:" + sFlow);
        // First byte only, used to tell continuation frames apart from regular aa frames.
        String header = sFlow.substring(0, 2);

        // Default id. Branches such as aa43, a reset gesture in aa77, or an aaa4 frame with an
        // unknown sub id never replace it, so those messages are dispatched as UNKNOWN.
        baseMessage.setMessageId(MessageID.UNKNOWN);
        // Copied from the incoming data. The aa22 branch inverts it, but the final dispatch
        // chooses its callback from data.isPush(), so the inversion only changes the flag stored
        // in the message.
        baseMessage.setPush(data.isPush());

        // EQ continuation handling. After aa43 announces a count N, up to N frames whose first
        // byte is not aa each have their first byte (two hex characters) cut off and the rest
        // appended to curEqData. For example, count 2 means the next two such frames are appended.
        // An aa frame arriving in between is parsed normally and does not change the count.
        if (eqRevData != null) {
            if (eqRevData.isEqReceived && eqRevData.count > 0) {
                if (!header.equalsIgnoreCase("aa")) {
                    eqRevData.count--;
                    eqRevData.curEqData += sFlow.substring(2);
                    // Each continuation is reported as a finished command and the method returns,
                    // so no BaseMessage is dispatched for partial EQ data.
                    notifyDone();
                    return;
                }
            }
        }

        // Command id is the hex text of bytes 0 and 1. A frame shorter than two bytes makes
        // substring throw before the switch runs.
        String cmdID = sFlow.substring(0, 4);
        print("parseData receive cmdId:" + cmdID);
        switch (cmdID) {
            // Device ack: byte 3 is the id of the command being acknowledged and byte 4 is its
            // status. Known ids get a MessageSubID so listeners can tell which request was acked.
            // Any other id leaves the sub id unset but is still delivered with the status.
            case "aa00":
                baseMessage.setMessageId(MessageID.DEVICE_ACK);
                baseMessage.setChangeParam(false);
                int cmdId = bFlow[3] & 0xFF;
                AckStatus ackStatus = new AckStatus();
                int status = bFlow[4] & 0xFF;
                ackStatus.setStatus(status);
                print("parseData RET_DEV_ACK receiveCmdId: 0x" + Integer.toHexString(cmdId) + ", statusCode: " + status);
                if (cmdId == 0x41) {
                    ackStatus.setMessageSubID(MessageID.RUNNING_EQ_STATUS);
                } else if (cmdId == 0x31) {
                    ackStatus.setMessageSubID(MessageID.DEV_ACK_ANC);
                } else if (cmdId == 0x32) {
                    ackStatus.setMessageSubID(MessageID.DEV_ACK_AA);
                } else if (cmdId == 0x40) {
                    ackStatus.setMessageSubID(MessageID.DEV_ACK_PRESET_EQ);
                } else if (cmdId == 0x33) {
                    ackStatus.setMessageSubID(MessageID.DEV_ACK_AUTO_OFF);
                } else if (cmdId == SegmentEQCmd.INSTANCE.getCmd()) {
                    ackStatus.setMessageSubID(MessageID.EQ_STATUS);
                }
                baseMessage.setMsgContent(ackStatus);
                break;
            // Byte 3 is the bye reason. parseMsgCode returns null for anything other than 00 or
            // 01, so the content can be null.
            case "aa02":
                baseMessage.setMessageId(MessageID.DEV_BYE);
                baseMessage.setChangeParam(false);
                String byeType = sFlow.substring(6, 8);
                baseMessage.setMsgContent(parseMsgCode(byeType));
                print("parseData RET_DEV_BYE: " + byeType);
                break;
            // Ends a custom EQ transfer when byte 2 is 0x43. parseCustomEQ reads eqRevData, so it
            // must run before eqRevData is cleared. Clearing stops later non-aa frames from being
            // appended. Without collected data the message stays UNKNOWN and is still dispatched.
            case "aa04":
                if (sFlow.substring(4, 6).equals("43")) {
                    if (eqRevData != null) {
                        if (eqRevData.curEqData != null && eqRevData.curEqData.length() > 0) {
                            baseMessage.setMessageId(MessageID.RUNNING_EQ_STATUS);
                            baseMessage.setChangeParam(true);
                            baseMessage.setMsgContent(parseCustomEQ());
                            print("parseData RUNNING_EQ_STATUS 43: " + baseMessage.getMsgContent());
                            eqRevData = null;
                        }
                    }
                }
                break;
            case "aa06":
                // Device list info is decoded entirely by GenDeviceInfoCmd into a feature-to-value
                // map, which becomes the content as is.
                GenDeviceInfoCmd infoCmd = new GenDeviceInfoCmd();
                Map<DeviceInfoFeature, Object> map = infoCmd.parse(bFlow, true);
                baseMessage.setMessageId(MessageID.DEVICE_LIST_INFO);
                baseMessage.setMsgContent(map);
                break;
            // parseDeviceInfo writes straight into DevMgr's current HmDevice. The content is that
            // same device object, not a copy of the frame, so listeners see every field earlier
            // frames filled in as well.
            case "aa12":
                baseMessage.setMessageId(MessageID.DEVICE_INFO);
                baseMessage.setChangeParam(false);
                parseDeviceInfo(data.getData());
                HmDevice device = DevMgr.getInstance().getHmDevice();
                print("parseData RET_DEV_INFO: " + device);
                baseMessage.setMsgContent(device);
                break;
            case "aa13":
                // A null JSON result returns without a callback and without notifyDone.
                String json = AnalyticsCmd.INSTANCE.parse(bFlow);
                if (json == null) {
                    print("parseData Error: REQ_ANALYTICS_INFO_DATA json is null");
                    return;
                }
                baseMessage.setMessageId(MessageID.REQ_ANALYTICS_INFO_DATA);
                print("parseData REQ_ANALYTICS_INFO_DATA version 2 json: " + json);
                baseMessage.setMsgContent(json);
                break;
            // parseAnalyticsInfoData always returns JSON text; a frame that is too short yields an
            // empty object.
            case "aa14":
                baseMessage.setMessageId(MessageID.ANALYTICS_INFO_DATA);
                baseMessage.setChangeParam(false);
                String sAnalyticsInfo = parseAnalyticsInfoData(data.getData());
                print("parseData RET_ANALYTICS_INFO_DATA: " + sAnalyticsInfo);
                baseMessage.setMsgContent(sAnalyticsInfo);
                break;
            // Device status. The push flag is inverted before parseDevStatus sees it. The content
            // is the whole HmDevice after its DevStatus is replaced, and the replacement is null
            // when byte 3 is a status type parseDevStatus does not handle.
            case "aa22":
                baseMessage.setMessageId(MessageID.DEV_STATUS);
                baseMessage.setChangeParam(false);
                baseMessage.setPush(!data.isPush());
                DevStatus devStatus = parseDevStatus(bFlow, sFlow.substring(6, 8), sFlow, baseMessage.isPush());
                DevMgr.getInstance().getHmDevice().setDevStatus(devStatus);
                print("parseData RET_DEV_STATUS: " + devStatus);
                baseMessage.setMsgContent(DevMgr.getInstance().getHmDevice());
                break;
            // Find-me status decoded by BeepingCmd; aa24 builds the same MyBudsInfo type by hand.
            case "aa23":
                BeepingCmd beepingCmd = new BeepingCmd();
                MyBudsInfo myBudsInfo = beepingCmd.parse(bFlow);
                baseMessage.setMessageId(MessageID.FIND_ME_STATUS);
                baseMessage.setChangeParam(false);
                baseMessage.setMsgContent(myBudsInfo);
                print("parseData BeepingCmd myBudsInfo: " + myBudsInfo);
                // Byte 3 is the beeping state. The device channel is read and logged, but only
                // byte 3 decides the left and right beeping flags set below.
                break;
            case "aa24":
                baseMessage.setMessageId(MessageID.FIND_ME_STATUS);
                baseMessage.setChangeParam(false);
                String budStatus = sFlow.substring(6, 8);
                MyBudsInfo myBudsInfo2 = new MyBudsInfo();
                AudioChannel audioChannel = DevMgr.getInstance().getHmDevice().getChannel();
                String beepingType = "00";
                if (audioChannel != null) {
                    if (audioChannel.getValue() == EnumAppChannel.NONE_CHANNEL.ordinal()) {
                        beepingType = (EnumAppChannel.STEREO_RIGHT.ordinal() + "0");
                    } else if (audioChannel.getValue() == EnumAppChannel.STEREO_LEFT.ordinal()) {
                        beepingType = (EnumAppChannel.STEREO_LEFT.ordinal() + "");
                    } else if (audioChannel.getValue() == EnumAppChannel.STEREO_RIGHT.ordinal()) {
                        beepingType = (EnumAppChannel.STEREO_RIGHT.ordinal() + "");
                    }
                }
                print("parseData RET_EAR_BUDS_BEEPING, budStatus: " + budStatus + "，channel: " + audioChannel);

                // 01 sets both buds beeping, 02 only the right, 03 only the left. Any other value
                // clears both, so an unknown code reads as "not beeping" rather than an error.
                switch (budStatus) {
                    case "01":
                        myBudsInfo2.setLeftBeeping(1);
                        myBudsInfo2.setRightBeeping(1);
                        break;
                    case "02":
                        myBudsInfo2.setLeftBeeping(0);
                        myBudsInfo2.setRightBeeping(1);
                        break;
                    case "03":
                        myBudsInfo2.setLeftBeeping(1);
                        myBudsInfo2.setRightBeeping(0);
                        break;
                    default:
                        myBudsInfo2.setLeftBeeping(0);
                        myBudsInfo2.setRightBeeping(0);
                        break;
                }

                baseMessage.setMsgContent(myBudsInfo2);
                break;
            // Battery report: byte 2 is the payload length and byte 3 the sub-command. Fields are
            // filled only for sub-command 0x01 in frames of at least 16 bytes. Otherwise an empty
            // BatteryInfo is still dispatched.
            case "aa25":
                baseMessage.setMessageId(MessageID.BATTERY_STATUS);
                baseMessage.setChangeParam(false);
                int batteryPayloadLength = bFlow[2] & 0xFF;
                print("parseData length: " + batteryPayloadLength);

                int subCommand = bFlow[3] & 0xFF;
                print("parseData subCommand: " + subCommand);

                BatteryInfo batteryInfo = new BatteryInfo();
                if (subCommand == 0x01 && bFlow.length >= 16) {
                    // Layout: bytes 4 and 5 are the slave and master charging flags, 6 and 7 their
                    // levels, 8 the case charging flag, and 9 the case level. Bytes 14 and 15 are
                    // read but not stored.
                    byte isSlaveCharging = (byte) (bFlow[4] & 0xFF);
                    byte isMasterCharging = (byte) (bFlow[5] & 0xFF);
                    byte slaveBatteryLevel = (byte) (bFlow[6] & 0xFF);
                    byte masterBatteryLevel = (byte) (bFlow[7] & 0xFF);
                    byte reserved1 = (byte) (bFlow[8] & 0xFF);
                    byte boxBatteryLevel = (byte) (bFlow[9] & 0xFF);
                    print("parseData boxBatteryLevel: " + boxBatteryLevel);
                    // Voltages are little-endian pairs. For example, byte 10 = 0x10 and byte 11 =
                    // 0x0F give 0x0F10 = 3856. The cast to short makes values above 0x7FFF
                    // negative.
                    short slaveVoltage = (short) (((bFlow[11] & 0xFF) << 8) | (bFlow[10] & 0xFF));
                    short masterVoltage = (short) (((bFlow[13] & 0xFF) << 8) | (bFlow[12] & 0xFF));
                    byte reserved4 = bFlow[15];
                    byte reserved5 = bFlow[14];

                    batteryInfo.setSlaveCharging(isSlaveCharging != 0);
                    batteryInfo.setSlaveLevel(slaveBatteryLevel);
                    batteryInfo.setMasterCharging(isMasterCharging != 0);
                    batteryInfo.setMasterLevel(masterBatteryLevel);
                    batteryInfo.setBoxCharging(reserved1 != 0);
                    batteryInfo.setBoxLevel(boxBatteryLevel);
                    batteryInfo.setSlaveVoltage(slaveVoltage);
                    batteryInfo.setMasterVoltage(masterVoltage);
                }
                print("parseData RET_BATTERY_INFO: " + batteryInfo);
                baseMessage.setMsgContent(batteryInfo);
                break;
            // Case version: the payload length must be 4 and the sub id 1, otherwise the frame is
            // dropped without a callback. Bytes 4 to 6 become dotted decimal, so 01 02 0A gives
            // "1.2.10".
            case "aa26":
                baseMessage.setMessageId(MessageID.CASE_VERSION);
                baseMessage.setChangeParam(false);
                byte payloadLength1 = bFlow[2];
                int portLength = (payloadLength1 & 0xFF);
                if (portLength != 4) {
                    print("RET_CASE_BATTER received invalid length");
                    return;
                }
                byte localSubId1 = bFlow[3];
                int caseSubId = (localSubId1 & 0xFF);
                if (caseSubId != 1) {
                    print("RET_CASE_BATTER received invalid subId");
                    return;
                }
                int firmNum = bFlow[4] & 0xFF;
                int marker = bFlow[5] & 0xFF;
                int fineNum = bFlow[6] & 0xFF;
                String version = firmNum + "." + marker + "." + fineNum;
                baseMessage.setMsgContent(version);
                print("parseData RET_CASE_BATTER caseVersion: " + version);
                break;
            case "aa43":
                // Byte 3 gives the number of continuation frames that follow. Its hex text is
                // parsed as hexadecimal, so 0x12 yields 18.
                int count = Integer.parseInt(sFlow.substring(6, 8), 16);
                // A new holder replaces any transfer still in progress, so data collected from an
                // unfinished earlier aa43 is discarded.
                eqRevData = new EqRevData();
                eqRevData.count = count;
                eqRevData.isEqReceived = true;
                // Acknowledges the custom EQ header with SUCCESS. sendEqData is given count + 1
                // along with the ack bytes. This branch sets no message id, so an UNKNOWN message
                // is dispatched afterwards.
                CmdGen cmdGen = new CmdGen();
                byte[] payload = cmdGen.generateAppAck(EnumRequestCmdId.CMD_ID_CUSTOM_EQ, EnumStatusCode.SUCCESS);
                DevMgr.getInstance().getDevice(hmDevice.getBleAddress()).sendEqData(hmDevice, count + 1, payload);
                print("parseData RET_CURRENT_EQ eqRevData: " + eqRevData);
                break;
            // Byte 3 is the enable flag, and any value other than 00 counts as enabled. Bytes 4
            // and 5 are placed in the first two slots of a zeroed 4-byte array, and
            // ArrayUtil.bytesToInt turns that into the DJ preset index.
            case "aa46":
                baseMessage.setMessageId(MessageID.PERSONIFY_ENABLE_AND_DJ_PRESET_IDX_HEADER);
                baseMessage.setChangeParam(false);
                boolean enumBooleanStatus = parseToBool(sFlow.substring(6, 8));
                byte[] tempData = new byte[4];
                tempData[0] = data.getData()[4];
                tempData[1] = data.getData()[5];
                int djPresetIdx = ArrayUtil.bytesToInt(tempData);
                baseMessage.setMsgContent(new PersonifyEnDjPresetValue(enumBooleanStatus, djPresetIdx));
                print("parseData RET_PERSONIFY_ENABLE_AND_DJ_PRESET_IDX_HEADER enumBooleanStatus: "
                        + enumBooleanStatus + ",djPresetIdx:" + djPresetIdx);
                break;
            // Bytes 3 and 4 are PersoniFi test-status codes. ordinal() is called on the result, so
            // a code parsePersoniFiTestStatus does not map (null) throws a NullPointerException
            // here.
            case "aa48":
                baseMessage.setMessageId(MessageID.PERSONIFI_MODE_AND_HEARING_TEST_MODE_HEADER);
                baseMessage.setChangeParam(false);
                EnumPersoniFiTestStatus personiFiModeStatus = parsePersoniFiTestStatus(sFlow.substring(6, 8));
                EnumPersoniFiTestStatus hearingTestStatus = parsePersoniFiTestStatus(sFlow.substring(8, 10));
                baseMessage.setMsgContent(new RetPersoniFiTestStatus(personiFiModeStatus.ordinal(), hearingTestStatus.ordinal()));
                print("parseData RET_PERSONIFI_MODE_AND_HEARING_TEST_MODE_HEADER personiFiModeStatus: "
                        + personiFiModeStatus + ",hearingTestStatus: " + hearingTestStatus);
                break;
            // Bytes 3 and 4 go through parseBoolean, which accepts only 00, 01 and 02. Any other
            // value yields null, and ordinal() then throws.
            case "aa49":
                baseMessage.setMessageId(MessageID.PERSONIFI_MODE_AND_HEARING_TEST_MODE_STATUS_HEADER);
                baseMessage.setChangeParam(false);
                EnumBooleanStatus enumPersoniFiModeStatus = parseBoolean(sFlow.substring(6, 8));
                EnumBooleanStatus enumHearingTestStatus = parseBoolean(sFlow.substring(8, 10));
                baseMessage.setMsgContent(new RetPersoniFiModeStatus(enumPersoniFiModeStatus.ordinal(), enumHearingTestStatus.ordinal()));
                print("parseData RET_PERSONIFI_MODE_AND_HEARING_TEST_MODE_STATUS_HEADER: "
                        + enumPersoniFiModeStatus + ",hearingTestStatus: " + enumHearingTestStatus);
                break;
            // Single gesture: byte 3 is the enable flag, byte 4 a gesture code mapped by
            // parseGestureId, and byte 5 an action code mapped by parseActionId. It is wrapped in
            // a one-element list so it has the same shape as the batch reply in aa77.
            case "aa73":
                baseMessage.setMessageId(MessageID.GESTURE_CONTROL);
                baseMessage.setChangeParam(false);
                EnumBooleanStatus enumTouchStatus = parseBoolean(sFlow.substring(6, 8));
                int touchType = parseGestureId(sFlow.substring(8, 10));
                int embedLinkFunction = parseActionId(sFlow.substring(10, 12)); // embed link
                List<GestureInfo> gesturesInfoList = new ArrayList<>();
                gesturesInfoList.add(new GestureInfo(enumTouchStatus == EnumBooleanStatus.ON,
                        touchType, embedLinkFunction));
                print("parseData RET_HEADER_OF_TOUCH_PANEL enumTouchType: " + touchType
                        + ",enumTouchFunType: " + embedLinkFunction + " -->  GestureInfoList: " + gesturesInfoList);
                baseMessage.setMsgContent(gesturesInfoList);
                break;
            // Byte 3 selects the tuning target and bytes 4 to 7 are decoded as a float gain by
            // ArrayUtil.bytesToFloat. A frame shorter than 8 bytes makes arraycopy throw.
            case "aa76":
                baseMessage.setMessageId(MessageID.ANC_TUNING);
                baseMessage.setChangeParam(false);
                EnumTuning enumTuning = parseAncTuning(sFlow.substring(6, 8));
                byte[] b = new byte[4];
                System.arraycopy(data.getData(), 4, b, 0, b.length);
                float tuningGain = ArrayUtil.bytesToFloat(b);
                baseMessage.setMsgContent(new RetTuningStatus(enumTuning, tuningGain));
                print("parseData RET_HEADER_ANC_TUNING enumTuning: " + enumTuning + ",gain: " + tuningGain);
                break;
            // The reply to a reset request is recognised from the bytes that were sent, not from
            // the reply. In that case no id is set and an UNKNOWN message is dispatched.
            case "aa77":
                byte[] sendData = data.getSendData();
                boolean isReset = new GestureCmd().isReset(sendData);
                if (isReset) {
                    print("parseData current is reset gesture Command");
                    break;
                }
                baseMessage.setMessageId(MessageID.GESTURE_CONTROL_IN_BATCH);
                baseMessage.setChangeParam(false);
                // Byte 2 is read as the length and passed on. parseGestureData decodes from byte 3
                // onward and finds the pairs by walking the hex text itself.
                int gestureLength = Integer.parseInt(sFlow.substring(4, 6), 16);
                if (sFlow.length() > 6) {
                    baseMessage.setMsgContent(parseGestureData(gestureLength, sFlow.substring(6)));
                }
                break;
            // Frames are aa, command, length and payload, so a valid frame has total length =
            // length byte + 3. For example, a 6-byte frame needs length 3. On a mismatch the frame
            // is dropped. Only the function category in byte 5 becomes the content; the sub id and
            // function id are just logged.
            case "aa78":
                int pLen = bFlow[2] & 0xFF;
                if (pLen != bFlow.length - 3) {
                    return;
                }
                baseMessage.setMessageId(MessageID.FUNC_BUTTON_CONTROL);
                baseMessage.setChangeParam(false);
                int sID = bFlow[3] & 0xFF;
                int functionID = bFlow[4] & 0xFF;
                int functionCategory = bFlow[5] & 0xFF;
                baseMessage.setMsgContent(functionCategory);
                print("parseData FUNC_BUTTON_CONTROL subId: " + sID + " functionID: " + functionID + " functionCategory: " + functionCategory);
                break;
            // Same layout and length rule as aa78, reported as TOUCH_PANEL_STATUS. A mismatch is
            // logged before the frame is dropped.
            case "aa79":
                int payloadLength2 = (bFlow[2] & 0xFF);
                if (payloadLength2 != bFlow.length - 3) {
                    print("parseData TOUCH_PANEL_STATUS ERROR: length(" + payloadLength2 + ")!=payloadLength(" + bFlow.length + ")");
                    return;
                }
                baseMessage.setMessageId(MessageID.TOUCH_PANEL_STATUS);
                baseMessage.setChangeParam(false);
                int subId1 = bFlow[3] & 0xFF;
                int functionID1 = bFlow[4] & 0xFF;
                int functionCategory1 = bFlow[5] & 0xFF;
                baseMessage.setMsgContent(functionCategory1);
                print("parseData TOUCH_PANEL_STATUS, subId: " + subId1 + " functionID: " + functionID1 + " functionCategory: " + functionCategory1);
                break;
            // Four little-endian 16-bit values starting at byte 3: AAC at 3-4, SBC at 5-6, and two
            // latencies at 7-8 and 9-10. For example, bytes 3 = 0x10 and 4 = 0x00 give AAC 16.
            case "aa83":
                //SmartSwitchStatus
                int payloadLength3 = bFlow[2] & 0xFF;
                if (payloadLength3 != bFlow.length - 3) {
                    return;
                }
                baseMessage.setMessageId(MessageID.SMART_SWITCH_STATUS);
                baseMessage.setChangeParam(false);
                SmartSwitchInfo smartSwitchInfo = new SmartSwitchInfo();
                int aacCodec = ((bFlow[4] & 0xFF) << 8) | (bFlow[3] & 0xFF);
                smartSwitchInfo.setAac(aacCodec);
                int sBC = ((bFlow[6] & 0xFF) << 8) | (bFlow[5] & 0xFF);
                smartSwitchInfo.setSbc(sBC);
                int latency = ((bFlow[8] & 0xFF) << 8) | (bFlow[7] & 0xFF);
                smartSwitchInfo.setLatency(latency);
                int latency2 = ((bFlow[10] & 0xFF) << 8) | (bFlow[9] & 0xFF);
                smartSwitchInfo.setLatency2(latency2);
                baseMessage.setMsgContent(smartSwitchInfo);
                print("parseData RET_HEADER_SMART_SWITCH smartSwitchStatus: " + smartSwitchInfo);
                break;
            // Byte 4 is the active status. Byte 5 is a bit field: bit 0 sleep, bit 1 wakeup, bit 2
            // wakeup ringtone. So 0x05 gives sleep 1, wakeup 0, ringtone 1.
            case "aa90":
                int payloadLength4 = bFlow[2] & 0xFF;
                if (payloadLength4 != bFlow.length - 3) {
                    return;
                }
                baseMessage.setMessageId(MessageID.SILENT_NOW_STATUS);
                baseMessage.setChangeParam(false);
                SilentNowInfo silentNowInfo = new SilentNowInfo();
                int sleeping = bFlow[4] & 0xFF;
                silentNowInfo.setActiveStatus(sleeping);
                int status2 = bFlow[5] & 0xFF;
                silentNowInfo.setSleepStatus(status2 & 0x01);
                silentNowInfo.setWakeupStatus((status2 >> 1) & 0x01);
                silentNowInfo.setWakeupRingtoneStatus((status2 >> 2) & 0x01);
                // Three 4-byte groups start at bytes 6, 10 and 14. Each byte is copied only if the
                // frame reaches it, so a short frame leaves the missing bytes at zero instead of
                // throwing.
                byte[] tempBytes1 = new byte[4];
                byte[] tempBytes2 = new byte[4];
                byte[] timeBytes = new byte[4];
                for (int i = 0; i < 4; i++) {
                    if (bFlow.length > i + 6) {
                        tempBytes1[i] = bFlow[i + 6];
                    }
                    if (bFlow.length > i + 10) {
                        tempBytes2[i] = bFlow[i + 10];
                    }
                    if (bFlow.length > i + 14) {
                        timeBytes[i] = bFlow[i + 14];
                    }
                }

                silentNowInfo.setDurationToSleep(ArrayUtil.bytesToInt(tempBytes1));
                silentNowInfo.setDurationToWakeup(ArrayUtil.bytesToInt(tempBytes2));
                silentNowInfo.setSleepCountDownTime(ArrayUtil.bytesToInt(timeBytes));
                baseMessage.setMsgContent(silentNowInfo);
                print("parseData RET_SLEEP_BUD retSleepBud: " + silentNowInfo);
                break;
            // Byte 3 selects the reply. 0x02 carries the ANC sub-mode count, the RET value from
            // SubId carries type/state pairs, and 0x22 is decoded by AdvancedAncCmd. Any other sub
            // id sets no message id, so an UNKNOWN message is dispatched.
            case "aa91":
                System.out.println("receivedData: " + ArrayUtil.toHexString(bFlow));
                int payloadLength7 = bFlow[2] & 0xFF;
                if (payloadLength7 != bFlow.length - 3) {
                    return;
                }
                int tempId = bFlow[3] & 0xFF;
                if (tempId == 0x02) {
                    int ancModes = bFlow[4] & 0xFF;
                    if (ancModes == INVALID_DATA) {
                        return;
                    }
                    print("parseData RET_ANC_SUB_MODES ancModes: " + ancModes);
                    baseMessage.setMessageId(MessageID.ANC_SUB_MODES);
                    baseMessage.setChangeParam(false);
                    baseMessage.setMsgContent(ancModes);
                } else if (tempId == SubId.INSTANCE.getSUB_CMD_VALUES()[SubId.Idx.RET.ordinal()]) {
                    AncSettings ancSettings = new AncSettings();
                    // After the sub id the payload holds (payload length - 1) / 2 pairs starting
                    // at byte 4; a length of 7 gives 3 pairs. Type 1 maps to filter 1, type 2 to
                    // filter 3 and type 3 to filter 2, but only when its state is non-zero. A
                    // later active pair overwrites an earlier one. With no active pair the filter
                    // keeps its AncSettings default.
                    int payloadCount = (payloadLength7 - 1) / 2;
                    for (int i = 0; i < payloadCount; i++) {
                        int type = bFlow[i * 2 + 4] & 0xFF;
                        int state = bFlow[i * 2 + 5] & 0xFF;
                        if (type == 0x01 && state != 0) {
                            ancSettings.setFilter(1);
                        } else if (type == 0x02 && state != 0) {
                            ancSettings.setFilter(3);
                        } else if (type == 0x03 && state != 0) {
                            ancSettings.setFilter(2);
                        }
                    }
                    print("parseData RET_ANC_SUB_MODES ancSettings: " + ancSettings);
                    baseMessage.setMessageId(MessageID.ANC_STATUS);
                    baseMessage.setMsgContent(ancSettings);
                } else if (tempId == 0x22) {
                    AdvanceAncSettings advanceAncSettings = new AdvancedAncCmd().parse(bFlow);
                    print("parseData ADVANCED_ANC_STATUS advanceAncSettings: " + advanceAncSettings);
                    baseMessage.setMessageId(MessageID.ADVANCED_ANC_STATUS);
                    baseMessage.setMsgContent(advanceAncSettings);
                }
                break;
            // The message id is set before the length check, but a mismatch still returns without
            // dispatch. Then (length - 1) / 2 position/status pairs are read from byte 4, each
            // becoming a HotWord.
            case "aa92":
                baseMessage.setMessageId(MessageID.HOT_WORD_MODE);
                baseMessage.setChangeParam(false);
                int payloadLength8 = bFlow[2] & 0xFF;
                if (payloadLength8 != bFlow.length - 3) {
                    return;
                }
                List<HotWord> hotWordsList = new ArrayList<>();
                for (int i = 0; i < (payloadLength8 - 1) / 2; i++) {
                    int position = bFlow[i * 2 + 4] & 0xFF;
                    int positionStatus = bFlow[i * 2 + 5] & 0xFF;
                    hotWordsList.add(new HotWord(position, positionStatus));
                }
                baseMessage.setMsgContent(hotWordsList);
                print("parseData REQ_HEADER_HOT_WORD_MODE hotWordsList: " + hotWordsList);
                break;
            // Only sub ids 0x02 and 0x05 are handled; anything else, or a length mismatch, drops
            // the frame. Both paths update and return the shared static multiLangVoicePrompt.
            case "aa93":
                baseMessage.setChangeParam(false);
                int payloadLength9 = bFlow[2] & 0xFF;
                if (payloadLength9 != bFlow.length - 3) {
                    return;
                }
                int subId2 = bFlow[3] & 0xFF;
                if (!(subId2 == 0x02 || subId2 == 0x05)) {
                    return;
                }
                if (subId2 == 0x02) {
                    baseMessage.setMessageId(MessageID.MULTI_LANG_VOICE_PROMPT);
                    int languageType = bFlow[4] & 0xFF;

                    // Bytes 5 to 7 form the prompt version in dotted decimal. The voice type is
                    // moved from NONE to TONE only when nothing has set it yet, so a type set
                    // earlier by sub id 0x05 is kept.
                    String multiLangVersion = (bFlow[5] & 0xFF) + "." + (bFlow[6] & 0xFF) + "." + (bFlow[7] & 0xFF);

                    if (multiLangVoicePrompt.getVoiceType() == MultiLangVoicePrompt.VoiceType.NONE) {
                        multiLangVoicePrompt.setVoiceType(MultiLangVoicePrompt.VoiceType.TONE);
                    }

                    multiLangVoicePrompt.setLanguageType(languageType);
                    multiLangVoicePrompt.setVersion(multiLangVersion);

                    baseMessage.setMsgContent(multiLangVoicePrompt);
                    print("parseData MULTI_LANG_VOICE_PROMPT multiLangVoicePrompt: " + multiLangVoicePrompt);
                } else {
                    baseMessage.setMessageId(MessageID.REQ_VOICE_PROMPTS_STATUS);
                    int voicePromptStatus = bFlow[4] & 0xFF;
                    // 00 selects TONE and 01 LANGUAGE. Any other value leaves the previously
                    // stored type in place.
                    if (voicePromptStatus == 0x00) {
                        multiLangVoicePrompt.setVoiceType(MultiLangVoicePrompt.VoiceType.TONE);
                    } else if (voicePromptStatus == 0x01) {
                        multiLangVoicePrompt.setVoiceType(MultiLangVoicePrompt.VoiceType.LANGUAGE);
                    }
                    baseMessage.setMsgContent(multiLangVoicePrompt);
                    print("parseData REQ_VOICE_PROMPTS_STATUS voicePromptStatus: " + multiLangVoicePrompt);
                }
                break;
            case "aa94":
                //SN
                baseMessage.setMessageId(MessageID.SERIES_NUMBER);
                baseMessage.setChangeParam(false);
                int payloadLen = bFlow[2] & 0xFF;
                int subCmd = bFlow[3] & 0xFF;
                // For sub-command 0x02 the serial number is the payload after the sub id. Its
                // length is clamped to both the declared length and the bytes actually present,
                // and never goes below zero. For example, length 0x11 in a 21-byte frame copies
                // min(16, 17) = 16 bytes. The bytes are decoded with the platform default charset.
                if (subCmd == 0x02) {
                    byte[] snBytes = new byte[Math.max(0, Math.min(payloadLen - 1, bFlow.length - 4))];
                    System.arraycopy(bFlow, 4, snBytes, 0, snBytes.length);
                    String rawSerialNumber = new String(snBytes);
                    print("parseData RET_SERIES Only One sn: " + rawSerialNumber + ", len: " + payloadLen);
                    baseMessage.setMsgContent(rawSerialNumber);
                } else {
                    // Other sub-commands are decoded by a fresh CommonParse, whose message id and
                    // content replace SERIES_NUMBER.
                    CommonParse commonParse = new CommonParse();
                    BaseMessage msg2 = commonParse.parseData(bFlow);
                    baseMessage.setMessageId(msg2.getMsgID());
                    baseMessage.setMsgContent(msg2.getMsgContent());
                }
                break;
            case "aa96":
                int payloadLength10 = bFlow[2] & 0xFF;
                if (payloadLength10 != bFlow.length - 3) {
                    return;
                }
                baseMessage.setMessageId(MessageID.REQ_STANDBY_MODE);
                List<StandbyMode> standbyModeList = new ArrayList<>();
                // The pair count is payload length / 2, and the loop also stops once a pair's
                // second byte would lie past the end of the frame. For example, length 5 gives 2
                // pairs at bytes 4-5 and 6-7. An unknown mode id is logged and recorded as
                // NormalMode with its status.
                for (int i = 0; i < payloadLength10 / 2 && i * 2 + 5 < bFlow.length; i++) {
                    StandbyMode.ModeType modeType = StandbyMode.ModeType.NormalMode;
                    int standbyModeId = bFlow[i * 2 + 4] & 0xFF;
                    if (standbyModeId == 0x01) {
                        modeType = StandbyMode.ModeType.NormalMode;
                    } else if (standbyModeId == 0x02) {
                        modeType = StandbyMode.ModeType.KeepAncMode;
                    } else {
                        print("parseData SET_REQ_HEADER_STANDBY_MODE standbyModeList the mode id error " + standbyModeId);
                    }
                    int modeStatus = bFlow[i * 2 + 5] & 0xFF;
                    standbyModeList.add(new StandbyMode(modeType, modeStatus));
                }
                print("parseData SET_REQ_HEADER_STANDBY_MODE standbyModeList = " + standbyModeList);
                baseMessage.setMsgContent(standbyModeList);
                break;
            // The branches from aa98 to aaa0 hand the whole frame to a command-specific parser and
            // use its result unchanged as the content.
            case "aa98":
                VoiceAwareCmd voiceAwareCmd = new VoiceAwareCmd();
                VoiceAwareInfo voiceAwareInfo = voiceAwareCmd.parseVoiceAwareInfo(bFlow);
                print("parseData SET_REQ_HEADER_VOICE_AWARE_MODE voiceAwareMode = " + voiceAwareInfo);
                baseMessage.setMessageId(MessageID.REQ_VOICE_AWARE_STATUS);
                baseMessage.setMsgContent(voiceAwareInfo);
                break;
            case "aa99":
                EnvironmentNoiseCheckCmd environmentNoiseCheckCmd = new EnvironmentNoiseCheckCmd();
                EnvironmentNoiseInfo environmentNoiseInfo = environmentNoiseCheckCmd.parse(bFlow);
                print("parseData REQ_RET_HEADER_ENVIRONMENT_NOISE_CHECK environmentNoiseInfo = " + environmentNoiseInfo);
                baseMessage.setMessageId(MessageID.ENVIRONMENT_CHECKING);
                baseMessage.setMsgContent(environmentNoiseInfo);
                break;
            case "aa9a":
                EarCanalTestingCmd earCanalTestingCmd = new EarCanalTestingCmd();
                int earCanalTestingStatus = earCanalTestingCmd.parse(bFlow);
                print("parseData REQ_RET_HEADER_EAR_CANAL_TESTING result = " + earCanalTestingStatus);
                baseMessage.setMessageId(MessageID.EAR_CANAL_TEST_CHECKING);
                baseMessage.setMsgContent(earCanalTestingStatus);
                break;
            // After the length check only byte 5 is used as the reported status; bytes 3 and 4 are
            // ignored.
            case "aa9b":
                int payloadLength13 = bFlow[2] & 0xFF;
                if (payloadLength13 != bFlow.length - 3) {
                    return;
                }
                int status5 = bFlow[5] & 0xFF;
                print("parseData RET_HEADER_DEVICE_MULTI_STATUS callStatus = " + status5);
                baseMessage.setMessageId(MessageID.REQ_DEVICE_MULTI_STATUS);
                baseMessage.setMsgContent(status5);
                break;
            case "aa9c":
                TipsTypeCmd tipsTypeCmd = new TipsTypeCmd();
                int tipsType = tipsTypeCmd.parse(bFlow);
                print("parseData SET_REQ_HEADER_TIPS_TYPE type = " + tipsType);
                baseMessage.setMessageId(MessageID.EAR_TIPS_TYPE);
                baseMessage.setMsgContent(tipsType);
                break;
            case "aa9d":
                SpatialStatus3DCmd spatialStatus3DCmd = new SpatialStatus3DCmd();
                Spatial3DInfo spatial3DInfo = spatialStatus3DCmd.parse(bFlow);
                print("parseData Spatial3DInfo  = " + spatial3DInfo);
                baseMessage.setMessageId(MessageID.SPATIAL_3D);
                baseMessage.setMsgContent(spatial3DInfo);
                break;
            case "aa9e":
                LowEQCompensationCmd lowEQCompensationCmd = new LowEQCompensationCmd();
                int lowEQCompensation = lowEQCompensationCmd.parse(bFlow);
                print("parseData LowEQCompensationCmd  = " + lowEQCompensation);
                baseMessage.setMessageId(MessageID.LOW_EQ_COMPENSATION_STATUS);
                baseMessage.setMsgContent(lowEQCompensation);
                break;
            case "aa9f":
                SpeakToChatCmd speakToChatCmd = new SpeakToChatCmd();
                SpeakToChatInfo speakToChatInfo = speakToChatCmd.parse(bFlow);
                print("parseData SpeakToChatInfo  = " + speakToChatInfo);
                baseMessage.setMessageId(MessageID.SPEAK_TO_CHAT_STATUS);
                baseMessage.setMsgContent(speakToChatInfo);
                break;
            case "aaa0":
                PSAPCmd psapCmd = new PSAPCmd();
                PSAPInfo psapInfo = psapCmd.parse(bFlow);
                print("parseData PSAPCmd  = " + psapInfo);
                baseMessage.setMessageId(MessageID.PSAP_STATUS);
                baseMessage.setMsgContent(psapInfo);
                break;
            case "aaa1":
                PersoniFiModeHearingTextCmd personiFiModeHearingTextCmd = new PersoniFiModeHearingTextCmd();
                // parse2 returns values keyed by field number 1 to 6. A key missing from the reply
                // is stored as -1, so callers can tell "not reported" apart from a real value of
                // zero.
                Map<Integer, Integer> map1 = personiFiModeHearingTextCmd.parse2(bFlow);
                PersoniFi2Info personiFi2Info = new PersoniFi2Info();
                int personiFiModelIndex = 1;
                personiFi2Info.setPersoniFiStatus(map1.get(personiFiModelIndex) == null ? -1 : map1.get(personiFiModelIndex));
                int hearingIndex = 2;
                personiFi2Info.setHearingTestStatus(map1.get(hearingIndex) == null ? -1 : map1.get(hearingIndex));
                int personiFiSetUpFlow = 3;
                personiFi2Info.setPersonifiSetUpFlow(map1.get(personiFiSetUpFlow) == null ? -1 : map1.get(personiFiSetUpFlow));
                int hearingTestFile = 4;
                personiFi2Info.setHearingTestFile(map1.get(hearingTestFile) == null ? -1 : map1.get(hearingTestFile));
                int hearingTestFileSide = 5;
                personiFi2Info.setHearingTestFileSide(map1.get(hearingTestFileSide) == null ? -1 : map1.get(hearingTestFileSide));
                int hearingTestFileHZ = 6;
                personiFi2Info.setHearingTestFileHZ(map1.get(hearingTestFileHZ) == null ? -1 : map1.get(hearingTestFileHZ));
                print("parseData PersoniFi2Info = " + personiFi2Info);
                baseMessage.setMessageId(MessageID.PERSONIFI2_STATUS);
                baseMessage.setMsgContent(personiFi2Info);
                break;
            case "aaa2":
                EQCmd eqCmd = new EQCmd();
                EQSettings2 eqSettings2 = eqCmd.parse(bFlow);
                // A null EQ parse is logged as an error and the frame is dropped without a
                // callback.
                if (eqSettings2 == null) {
                    Timber.tag(TAG).e("parseData EQ error!");
                    return;
                }
                print("parseData EQSettings2 = " + eqSettings2);
                baseMessage.setMessageId(MessageID.EQ_SETTINGS2);
                baseMessage.setMsgContent(eqSettings2);
                break;
            case "aaa3":
                ChargingCaseDisplayStatusCmd chargingCaseDisplayStatusCmd = new ChargingCaseDisplayStatusCmd();
                ChargingCaseDisplayInfo chargingCaseDisplayInfo = chargingCaseDisplayStatusCmd.parse(bFlow);
                print("parseData SmartCaseCmd = " + chargingCaseDisplayInfo);
                baseMessage.setMessageId(MessageID.SMART_CASE_INFO);
                baseMessage.setMsgContent(chargingCaseDisplayInfo);
                break;
            case "aaa4":
                // The sub id is read only when the frame is longer than 4 bytes. Otherwise it
                // stays 0, neither branch runs and an UNKNOWN message is dispatched.
                int subId3 = 0;
                if (bFlow.length > 4) {
                    subId3 = bFlow[3] & 0xFF;
                }
                print("parseData ChargingCaseFeatureCmd: " + subId3);
                ChargingCaseFeatureCmd chargingCaseFeatureCmd = new ChargingCaseFeatureCmd();
                if (subId3 == 0x02) {
                    baseMessage.setMessageId(MessageID.SMART_CASE_FEATURE);
                    ChargingCaseFeatureInfo chargingCaseFeatureInfo = chargingCaseFeatureCmd.parseInfo(bFlow);
                    print("parseData ChargingCaseFeatureInfo = " + chargingCaseFeatureInfo);
                    baseMessage.setMsgContent(chargingCaseFeatureInfo);
                    // The case feature reply is also passed to HmOtaMgr, because the OTA manager
                    // consumes the same raw bytes.
                    HmOtaMgr.INSTANCE.onReceived(data.getData());
                } else if (subId3 == 0x05) {
                    baseMessage.setMessageId(MessageID.PREPARE_CHARGING_CASE_OTA);
                    int lunchOTA = chargingCaseFeatureCmd.parsePrePare(bFlow);
                    print("parseData PREPARE_CHARGING_CASE_OTA lunchOTA: " + lunchOTA);
                    baseMessage.setMsgContent(lunchOTA);
                }

                break;
            case "aaa5":
                SafeSoundCmd safeSoundCmd = new SafeSoundCmd();
                SafeSoundFeatureInfo safeSoundFeatureInfo = safeSoundCmd.parseSafeSoundStatus(bFlow);
                print("parseData SafeSoundCmd = " + safeSoundFeatureInfo);
                baseMessage.setMessageId(MessageID.SAFE_SOUND_STATUS);
                baseMessage.setMsgContent(safeSoundFeatureInfo);
                break;
            case "aaa6":
                // Segmented EQ. A status of 0 means more segments are expected: the app ack is
                // written (except in unit tests) and the method returns without dispatching. A
                // status of 1 means the set is complete and is converted to EQSettings2. Any other
                // status is dispatched as UNKNOWN.
                int status3 = SegmentEQCmd.INSTANCE.assembleEqPackage(bFlow);
                print("parseData SegmentEQCmd status = " + status3);
                if (status3 == 0) {
                    CmdData cmdData = new CmdData();
                    cmdData.setData(SegmentEQCmd.INSTANCE.generateSegmentEqAppAck());
                    if (!unitTest) {
                        DevMgr.getInstance().getDevice(hmDevice.getBleAddress()).write(cmdData);
                    }
                    return;
                } else if (status3 == 1) {
                    baseMessage.setMessageId(MessageID.EQ_SETTINGS2);
                    baseMessage.setMsgContent(SegmentEQCmd.INSTANCE.rtkEqBytesToEqSetting2());
                }
                break;
            case "aaa8":
                LeftRightSoundBalanceCmd leftRightSoundBalanceCmd = new LeftRightSoundBalanceCmd();
                LRBalanceInfo lrBalanceInfo = leftRightSoundBalanceCmd.parse(bFlow);
                print("parseData LeftRightSoundBalanceCmd  = " + lrBalanceInfo);
                baseMessage.setMessageId(MessageID.LR_BALANCE_STATUS);
                baseMessage.setMsgContent(lrBalanceInfo);
                break;
            // A fresh CommonParse decodes the frame, and its message id and content are copied
            // over.
            case "aaaa":
                BaseMessage msg = new CommonParse().parseData(bFlow);
                baseMessage.setMessageId(msg.getMsgID());
                baseMessage.setMsgContent(msg.getMsgContent());
                break;
            // OTA traffic goes straight to HmOtaMgr and is reported done here, so it never reaches
            // the dispatch below.
            case "aaf0":
                HmOtaMgr.INSTANCE.onReceived(bFlow);
                notifyDone();
                return;
            default:
                // Every command id not listed above is decoded by the shared CommonParse. A null
                // result ends the command without a callback.
                BaseMessage msg1 = commonParse.parseData(bFlow);
                if (msg1 == null) {
                    Timber.tag(TAG).e("parseData CommonParse error : baseMessage is null");
                    notifyDone();
                    return;
                }
                baseMessage.setMessageId(msg1.getMsgID());
                baseMessage.setMsgContent(msg1.getMsgContent());
                print("parseData CommonParse----> " + baseMessage);
                break;
        }

        // Dispatch is skipped in unit tests, when no HmDevice is set, or when DevMgr has no device
        // for its address. The callback is chosen from the incoming data's push flag, not from
        // baseMessage.isPush().
        if (!unitTest) {
            if (hmDevice != null) {
                print("hmDevice is not null notify onChanged or onPushChanged");

                BaseDevice dev = DevMgr.getInstance().getDevice(hmDevice.getBleAddress());
                if (dev != null) {
                    if (!data.isPush())
                        dev.onChanged(StatusCode.STATUS_SUCCESS, baseMessage);
                    else
                        dev.onPushChanged(StatusCode.STATUS_SUCCESS, baseMessage);
                }
            }
        }
    }

    /**
     * Looks up the device by the field's BLE address and calls notifyCommandDone on it. There is
     * no null check, so DevMgr must have a device registered for that address.
     */
    private void notifyDone() {
        BaseDevice dev = DevMgr.getInstance().getDevice(hmDevice.getBleAddress());
        dev.notifyCommandDone();
    }

    /**
     * 解析设备状态数据
     *
     * @param data 数据
     */
    private DevStatus parseDevStatus(byte[] data, String onlyCmd, String sFlow, boolean push) {
        // onlyCmd is byte 3, the status type. Values are read from the hex text starting at
        // character 8 (byte 4). data is indexed only by the "30" branch, and push is not read
        // here. An unhandled type returns null.
        String type = onlyCmd;
        DevStatus devStatus = new DevStatus(0);
        switch (type) {
            // Byte 4 through parseBoolean: ON gives filter 1. OFF and unmapped codes (null) both
            // give filter 0.
            case "31":
                devStatus.setType(EnumDeviceStatusType.ANC.ordinal());
                AncSettings ancSettings = new AncSettings();
                String ancStatus = sFlow.substring(8, 10);
                EnumBooleanStatus enumAncStatus = parseBoolean(ancStatus);
                if (enumAncStatus == EnumBooleanStatus.ON) {
                    ancSettings.setFilter(1);
                } else {
                    ancSettings.setFilter(0);
                }
                devStatus.setAncSettings(ancSettings);
                print("parseData parseDevStatus ANC_TYPE enumAncStatus : " + devStatus.getAncSettings());
                break;
            // Byte 4: 02 (AMBIENT_AWARE) gives filter 3, 01 (TALK_THRU) gives filter 2, anything
            // else 0. This is the same filter numbering as the aa91 pairs and the "30" branch.
            case "32":
                devStatus.setType(EnumDeviceStatusType.AMBIENT_AWARE_MODE.ordinal());
                AncSettings ancAASettings = new AncSettings();
                String ambientAware = sFlow.substring(8, 10);
                EnumAAStatus enumAAStatus = parseAmbientAware(ambientAware);
                if (enumAAStatus == EnumAAStatus.AMBIENT_AWARE) {
                    ancAASettings.setFilter(3);
                } else if (enumAAStatus == EnumAAStatus.TALK_THRU) {
                    ancAASettings.setFilter(2);
                } else {
                    ancAASettings.setFilter(0);
                }
                devStatus.setAncSettings(ancAASettings);
                print("parseData parseDevStatus AA_MODE_TYPE enumAAStatus : " + devStatus.getAncSettings()
                        + " ambientAware: " + ambientAware + "enumAAStatus: " + enumAAStatus);
                break;
            case "33":
                try {
                    // The format depends on the frame size. With at most 10 hex characters, byte 4
                    // packs bit 7 as the on flag and the low 7 bits as the time, so 0x8F gives on
                    // with time 15. Otherwise byte 4 is the switch and bytes 5-6 the time. Any
                    // exception is caught and only logged, which leaves the type set but AutoOff
                    // unset.
                    devStatus.setType(EnumDeviceStatusType.AUTO_OFF.ordinal());
                    boolean autoOffEnabled;
                    int autoOffTime;
                    if (sFlow.length() <= 10) {
                        //小于10认为是旧格式，只有2个byte
                        String hexString = sFlow.substring(8, 10);
                        autoOffEnabled = (((Integer.valueOf(hexString, 16) & 0x80) >> 7) == 1);
                        autoOffTime = Integer.valueOf(hexString, 16) & 0x7f;
                        print("parseData parseDevStatus AUTO_OFF_TYPE old");
                    } else {
                        //3 byte格式，第1个byte是开关状态，第2个byte和第3个byte是时间
                        EnumBooleanStatus enumAutoOffStatus = parseBoolean(sFlow.substring(8, 10));
                        autoOffEnabled = (enumAutoOffStatus == EnumBooleanStatus.ON);
                        // The four hex digits of bytes 5-6 are padded with "0000" to eight digits
                        // before ArrayUtil.hexStrToInt decodes them.
                        String timeStr = sFlow.substring(10, 14);
                        timeStr = timeStr + "0000";
                        autoOffTime = ArrayUtil.hexStrToInt(timeStr);
                    }
                    AutoOffInfo autoOff = new AutoOffInfo();
                    autoOff.setOn(autoOffEnabled);
                    autoOff.setTime(autoOffTime);
                    devStatus.setAutoOff(autoOff);
                    print("parseData parseDevStatus AUTO_OFF_TYPE 3bytes retAutoOff : " + devStatus.getAutoOff());
                } catch (Exception e) {
                    print("AUTO_OFF_TYPE Exception:" + e.getLocalizedMessage());
                }

                break;
            case "34":
                // Byte 4 is a device preset code, translated to an EqCatIndex value by
                // parseEqCatIdx. Unknown codes become OFF.
                devStatus.setType(EnumDeviceStatusType.EQ_PRESET.ordinal());
                String preset = sFlow.substring(8, 10);
                devStatus.setPresetIdx(parseEqCatIdx(preset));
                print("parseData parseDevStatus EQ_PRESET_TYPE enumEqPresetIdx : " + devStatus.getPresetIdx());
                break;
            case "35":
                // Byte 4 through parseMultiAI, which falls back to OFF, so ordinal() here never
                // sees null.
                devStatus.setType(EnumDeviceStatusType.MULTI_AI.ordinal());
                EnumMultiAIStatus mStatus = parseMultiAI(sFlow.substring(8, 10));
                devStatus.setMultiAi(mStatus.ordinal());
                print("parseData parseDevStatus HEADER_MULTI_AI enumMultiAIStatus : " + devStatus.getMultiAi());
                break;
            case "36":
                print("parseData parseDevStatus HEADER_BT_CONNECTION_STATUS not handle this command");
                break;
            case "37":
                devStatus.setType(EnumDeviceStatusType.OTA_UPGRADE_STATUS.ordinal());
                // The two hex digits are parsed as decimal text, so "10" gives 10, and only the
                // digits 0 to 9 are accepted.
                int upgradeStatus = Integer.valueOf(sFlow.substring(8, 10));
                devStatus.setUpgradingStatus(upgradeStatus);
                print("parseData parseDevStatus OTA_UPGRADE_STATUS enumUpgradeStatus : " + upgradeStatus);
                BaseDevice dev = DevMgr.getInstance().getDevice(DevMgr.getInstance().getHmDevice().getBleAddress());
                // The OTA listener is notified only when the device has a pending AI-status
                // request. The flag is cleared first, so one request produces one notification.
                if (dev.isOTARequestAIStatus()) {
                    print("parseData isOTARequestAIStatus true");
                    dev.setOTARequestAIStatus(false);
                    dev.notifyOtaParseOtaUpgradeStatus(devStatus);
                }
                break;
            case "38":
                devStatus.setType(EnumDeviceStatusType.AUTO_PLAY_PAUSE_ENABLE_STATUS.ordinal());
                // "00" means OFF and every other value means ON. "39" uses the same rule for TWS
                // status.
                EnumBooleanStatus autoPlayPauseEnableStatus = ((sFlow.substring(8, 10).equalsIgnoreCase("00"))
                        ? EnumBooleanStatus.OFF : EnumBooleanStatus.ON);
                devStatus.setAutoPlayPauseStatus(autoPlayPauseEnableStatus.ordinal());
                print("parseData parseDevStatus AUTO_PLAY_PAUSE_ENABLTE_STATUS enumAutoPlayPauseEnableStatus : " + devStatus.getAutoPlayPauseStatus());
                break;
            case "39":
                devStatus.setType(EnumDeviceStatusType.TWS_CONNECTION_STATUS.ordinal());
                EnumBooleanStatus twsConnectionStatus = ((sFlow.substring(8, 10).equalsIgnoreCase("00"))
                        ? EnumBooleanStatus.OFF : EnumBooleanStatus.ON);
                devStatus.setTwsStatus(twsConnectionStatus.ordinal());
                print("parseData parseDevStatus TWS_CONNECTION_STATUS enumTwsConnectionStatus : " + devStatus.getTwsStatus());
                break;
            case "41":
                devStatus.setType(EnumDeviceStatusType.IN_EAR_STATUS.ordinal());
                InEarInfo inEarStatus = new InEarInfo();
                // Bytes 4 and 5 are the left and right values, parsed as decimal text. "42" reads
                // sealing the same way.
                String sLeftInEarStatus = sFlow.substring(8, 10);
                inEarStatus.setLeftInEar(Integer.parseInt(sLeftInEarStatus));
                String sRightInEarStatus = sFlow.substring(10, 12);
                inEarStatus.setRightInEar(Integer.parseInt(sRightInEarStatus));
                devStatus.setInEarInfo(inEarStatus);

                print("parseData parseDevStatus IIR_IN_EAR_STATUS inEarInfo : " + inEarStatus);
                break;
            case "42":
                devStatus.setType(EnumDeviceStatusType.SEAL_CHECK_STATUS.ordinal());
                SealingInfo sealCheckLeft = new SealingInfo();
                String sealingInfoLeft = sFlow.substring(8, 10);
                sealCheckLeft.setLeftSealing(Integer.parseInt(sealingInfoLeft));
                String sealingInfoRight = sFlow.substring(10, 12);
                sealCheckLeft.setRightSealing(Integer.parseInt(sealingInfoRight));
                devStatus.setSealingInfo(sealCheckLeft);
                print("parseData parseDevStatus SEAL_CHECK_STATUS_42 sealingInfo : " + sealCheckLeft);
                break;
            case "3a":
                devStatus.setType(EnumDeviceStatusType.PERSONIFI_TEST_MODE_STATUS.ordinal());
                // 00 maps to busy and 01 to free. Any other value returns null, and ordinal() then
                // throws.
                EnumHeadphoneAvailabilityStatus enumHeadphoneAvailabilityStatus = parseHeadphoneAvailabilityStatus(sFlow.substring(8, 10));
                int value = enumHeadphoneAvailabilityStatus.ordinal();
                devStatus.setPersonFiTestModeStatus(value);
                print("parseData parseDevStatus PERSONIFI_TEST_MODE_STATUS sealCheckLeft : " + devStatus.getPersonFiTestModeStatus());
                break;
            case "30":
                // All-status reply. Byte 4 is ANC, 5 ambient mode, 6 a packed auto-off value, 7
                // the preset, 8 multi-AI, 10 the upgrade status, 11 auto play/pause, 12 TWS, and
                // 13-15 a 3-byte auto-off. Each field from byte 8 on is read only when the frame
                // is long enough, so shorter frames from older firmware still parse.
                devStatus.setType(EnumDeviceStatusType.ALL_STATUS.ordinal());
                EnumBooleanStatus enumAncStatus1 = parseBoolean(sFlow.substring(8, 10));
                print("parseData parseDevStatus ALL_STATUS_TYPE enumAncStatus : " + enumAncStatus1);
                String ambientAware1 = sFlow.substring(10, 12);
                EnumAAStatus enumAAStatus1 = parseAmbientAware(ambientAware1);
                print("parseData parseDevStatus ALL_STATUS_TYPE enumAAStatus : " + enumAAStatus1 + " ambientAware: " + ambientAware1);
                AncSettings ancSettings1 = new AncSettings();
                // When ANC is not OFF (ON or an unmapped code), the filter is 1. When ANC is OFF,
                // ambient mode gives 3 and talk-through 2; an ambient value of OFF leaves the
                // AncSettings default.
                if (enumAncStatus1 == EnumBooleanStatus.OFF) {
                    if (enumAAStatus1 == EnumAAStatus.AMBIENT_AWARE) {
                        ancSettings1.setFilter(3);
                    } else if (enumAAStatus1 == EnumAAStatus.TALK_THRU) {
                        ancSettings1.setFilter(2);
                    }
                } else {
                    ancSettings1.setFilter(1); //ANC ON
                }
                devStatus.setAncSettings(ancSettings1);

                //设置AutoOff开关和时间
                String hexString = sFlow.substring(12, 14);
                // A byte 6 of 0xFF (-1 as a signed byte) means no auto-off value. Otherwise bit 7
                // is the switch and the low 7 bits the time, as in the old "33" format.
                if (data[6] != -1) {
                    boolean autoOffEnabled = (((Integer.valueOf(hexString, 16) & 0x80) >> 7) == 1);
                    int autoOffTime = Integer.valueOf(hexString, 16) & 0x7f;
                    AutoOffInfo autoOff = new AutoOffInfo();
                    autoOff.setOn(autoOffEnabled);
                    autoOff.setTime(autoOffTime);
                    devStatus.setAutoOff(autoOff);
                    print("parseData parseDevStatus ALL_STATUS_TYPE retAutoOff : " + autoOff);
                }
                String presetIdx = sFlow.substring(14, 16);
                int categoryId = parseEqCatIdx(presetIdx);
                devStatus.setPresetIdx(categoryId);
                print("parseData parseDevStatus ALL_STATUS_TYPE device PresetIdx : " + presetIdx + ", transfer to categoryID:" + devStatus.getPresetIdx());

                // Each threshold is twice the number of bytes needed. For example, 18 characters
                // means the frame reaches byte 8. Byte 9 (characters 18-20) is skipped.
                if (sFlow.length() >= 18) {
                    EnumMultiAIStatus status = parseMultiAI(sFlow.substring(16, 18));
                    devStatus.setMultiAi(status.ordinal());
                    print("parseData parseDevStatus ALL_STATUS_TYPE enumMultiAIStatus : " + devStatus.getMultiAi());
                }

                if (sFlow.length() >= 22) {
                    int upgradeStatus1 = Integer.valueOf(sFlow.substring(20, 22));
                    devStatus.setUpgradingStatus(upgradeStatus1);
                    print("parseData parseDevStatus ALL_STATUS_TYPE enumUpgradeStatus : " + devStatus.getUpgradingStatus());
                }

                if (sFlow.length() >= 24) {
                    EnumBooleanStatus autoPlayPauseEnableStatus1 = ((sFlow.substring(22, 24).equalsIgnoreCase("00"))
                            ? EnumBooleanStatus.OFF : EnumBooleanStatus.ON);
                    devStatus.setAutoPlayPauseStatus(autoPlayPauseEnableStatus1.ordinal());
                    print("parseData parseDevStatus ALL_STATUS_TYPE enumAutoPlayPauseEnableStatus : " + devStatus.getAutoPlayPauseStatus());
                }

                if (sFlow.length() >= 26) {
                    EnumBooleanStatus twsConnectionStatus1 = ((sFlow.substring(24, 26).equalsIgnoreCase("00"))
                            ? EnumBooleanStatus.OFF : EnumBooleanStatus.ON);
                    devStatus.setTwsStatus(twsConnectionStatus1.ordinal());
                    print("parseData parseDevStatus ALL_STATUS_TYPE enumTwsConnectionStatus : " + devStatus.getTwsStatus());
                }

                // When the frame reaches byte 15, the 3-byte auto-off overrides the value from
                // byte 6, unless the time bytes are ff ff, which marks it invalid and keeps the
                // earlier value.
                if (sFlow.length() >= 32) {
                    EnumBooleanStatus enumAutoOffStatus = parseBoolean(sFlow.substring(26, 28));
                    String timeStr = sFlow.substring(28, 32);
                    timeStr = timeStr + "0000";
                    String invalidTime = "FFFF0000";
                    print("parseData timeStr : " + timeStr);
                    if (!timeStr.equalsIgnoreCase(invalidTime)) {
                        int autoOffTime = ArrayUtil.hexStrToInt(timeStr);
                        AutoOffInfo autoOff = new AutoOffInfo();
                        autoOff.setOn(enumAutoOffStatus == EnumBooleanStatus.ON);
                        autoOff.setTime(autoOffTime);
                        devStatus.setAutoOff(autoOff);
                        print("parseData parseDevStatus ALL_STATUS_TYPE 3bytes retAutoOff : " + devStatus.getAutoOff());
                    }
                }

                break;
            default:
                return null;
        }
        return devStatus;
    }

    /**
     * 自定义EQ
     * 16进制字符串转EQ
     */
    private EQSettings parseCustomEQ() {
        // Works on the hex text collected from the continuation frames. Characters 0-2 are the
        // index (parsed as decimal), 2-4 the category, 4-6 the sample rate, and 6-14 and 14-22 the
        // left and right gains. 22-30 is the band count, followed by 32 characters per band. A
        // header field is set only when the text reaches it.
        print("parseCustomEQ eqRevData: " + eqRevData);
        EQSettings eqSettings = new EQSettings();
        EQPayload eqPayload = new EQPayload();
        int len = eqRevData.curEqData.length();

        if (len >= 2) {
            eqPayload.setIndex(Integer.parseInt(eqRevData.curEqData.substring(0, 2)));
        }
        if (len >= 4) {
            eqSettings.setCategoryId(parseEqCategory(eqRevData.curEqData.substring(2, 4)));
        }
        if (len >= 6) {
            eqPayload.setSampleRate(Integer.valueOf(eqRevData.curEqData.substring(4, 6), 16));
        }
        if (len >= 14) {
            eqPayload.setLeftGain(ArrayUtil.hexStrToFloat(eqRevData.curEqData.substring(6, 14)));
        }
        if (len >= 22) {
            eqPayload.setRightGain(ArrayUtil.hexStrToFloat(eqRevData.curEqData.substring(14, 22)));
        }
        if (len >= 30) {
            eqPayload.setBandCount(ArrayUtil.hexStrToInt(eqRevData.curEqData.substring(22, 30)));
        }
        eqSettings.setEqPayload(eqPayload);
        // More than 15 bands is treated as invalid: the header is returned with no band list, so
        // iirParams keeps its EQPayload default.
        if (eqPayload.getBandCount() > 15) {
            print("parseCustomEQ error, count >15,so return");
            return eqSettings;
        }
        List<EQIDParam> iirParams = new LinkedList<>();
        // Band i starts at character 30 + 32i and holds four 8-digit fields: type, gain, frequency
        // and Q. For example, band 1 spans 62 to 94. A missing field keeps the EQIDParam default,
        // and the band is still added.
        for (int i = 0; i < eqPayload.getBandCount(); i++) {
            EQIDParam mEQIDParam = new EQIDParam();
            if (eqRevData.curEqData.length() >= 38 + i * 32) {
                mEQIDParam.setBandType(ArrayUtil.hexStrToInt(eqRevData.curEqData.substring(30 + i * 32, 38 + i * 32)));
            }
            if (eqRevData.curEqData.length() >= 46 + i * 32) {
                mEQIDParam.setGainValue(ArrayUtil.hexStrToFloat(eqRevData.curEqData.substring(38 + i * 32, 46 + i * 32)));
            }
            if (eqRevData.curEqData.length() >= 54 + i * 32) {
                mEQIDParam.setFrequency(ArrayUtil.hexStrToFloat(eqRevData.curEqData.substring(46 + i * 32, 54 + i * 32)));
            }
            if (eqRevData.curEqData.length() >= 62 + i * 32) {
                mEQIDParam.setQValue(ArrayUtil.hexStrToFloat(eqRevData.curEqData.substring(54 + i * 32, 62 + i * 32)));
            }
            iirParams.add(mEQIDParam);
        }
        eqPayload.setIirParams(iirParams);
        return eqSettings;
    }

    /**
     * 解析设备信息
     *
     * @param data 数据
     */
    private void parseDeviceInfo(byte[] data) {

        // This local variable shadows the field, so the decoded values always go into DevMgr's
        // current device. Each block checks the frame length first, so shorter frames fill only
        // the leading fields.
        HmDevice hmDevice = DevMgr.getInstance().getHmDevice();

        if (data.length >= 19) {
            // Bytes 3 to 18 are the name, decoded with the platform default charset. Unused
            // trailing bytes remain part of the string.
            hmDevice.setDeviceName(new String(data, 3, 16));  //设备名称
        }

        if (data.length >= 21) {
            // Bytes 19 and 20 arrive low byte first and are swapped into big-endian hex. For
            // example, 0x34 then 0x12 gives "1234".
            byte[] pmid = new byte[2];
            pmid[0] = data[20];
            pmid[1] = data[19];
            hmDevice.setDevicePid(ArrayUtil.bytesToHexString(pmid).toUpperCase(Locale.ROOT)); //设备PID
        }

        if (data.length >= 22) {
            String mid = String.valueOf((int) (data[21] & 0xff));
            hmDevice.setDeviceMid(mid); //设备MID
        }

        if (data.length >= 23) {
            // Bit 7 is the charging flag and the low 7 bits the level. A level above 100 is
            // reported as -1 and not charging.
            byte batStatus = data[22];
            boolean isCharing = (((batStatus & 0x80) >> 7) == 1);
            int batVal = (batStatus & 0x7f);
            BatteryInfo batteryInfo = new BatteryInfo();
            if (batVal <= 100) {
                batteryInfo.setMasterCharging(isCharing);
                batteryInfo.setMasterLevel(batVal);
            } else {
                batteryInfo.setMasterCharging(false);
                batteryInfo.setMasterLevel(-1);
            }
            hmDevice.setBatteryInfo(batteryInfo);
        }

        if (data.length >= 29) {
            // Bytes 23 to 28 are stored in reverse, so the last byte is printed first, as
            // lowercase colon-separated hex.
            String mac = String.format("%02x", data[28]) + ":"
                    + String.format("%02x", data[27]) + ":"
                    + String.format("%02x", data[26]) + ":"
                    + String.format("%02x", data[25]) + ":"
                    + String.format("%02x", data[24]) + ":"
                    + String.format("%02x", data[23]);
            hmDevice.setDeviceMAC(mac); //设备MAC地址
        }

        if (data.length >= 32) {
            String version = (data[29] & 0xff) + "." + (data[30] & 0xff) + "." + (data[31] & 0xff);
            hmDevice.setFirmwareVer(version); //设备固件版本号
        }

        // 兼容第一版设备通过判断数据长度来判断是否有俩字节电压返回
        int length = data.length;


        // Little-endian voltages: master at 34-35 and slave at 36-37. getBatteryInfo is not null
        // here because the length check at 23 bytes already set it.
        if (data.length >= 38) {
            int masterVoltage = (((data[35] & 0xFF) << 8) | (data[34] & 0xFF));
            hmDevice.getBatteryInfo().setMasterVoltage(masterVoltage);
            int slaveVoltage = (((data[37] & 0xFF) << 8) | (data[36] & 0xFF));
            hmDevice.getBatteryInfo().setSlaveVoltage(slaveVoltage);
        }

        if (data.length >= 39) {
            // Bit 0 is the TWS status and bit 1 selects the channel: 0 means NONE_CHANNEL and 1
            // STEREO_LEFT.
            byte twsStatus = data[38];
            hmDevice.setTwsStatus(twsStatus & 0x01);
            int valChannel = ((twsStatus >> 1) & 0x01);

            AudioChannel audioChannel = AudioChannel.NONE_CHANNEL;
            switch (valChannel) {
                case 0:
                    // 单耳
                    audioChannel = AudioChannel.NONE_CHANNEL;
                    break;
                case 1:
                    // 左耳
                    audioChannel = AudioChannel.STEREO_LEFT;
                    break;
                case 2:
                    // 右耳
                    audioChannel = AudioChannel.STEREO_RIGHT;
                    break;
                default:
                    audioChannel = AudioChannel.UNKNOWN;
                    break;
            }
            hmDevice.setChannel(audioChannel); // 设备声道
        }

        if (data.length >= 40) {
            hmDevice.setCountryCode(String.valueOf((int) (data[39] & 0xff))); //Country code 国家码
        }

        print("parseDeviceInfo: " + hmDevice.toString());
    }

    /**
     * Builds a JSON object of usage counters from the analytics frame. The length byte must be at
     * least 76 and the frame at least 79 bytes long; otherwise "{}" is returned. JSON errors are
     * logged and any fields already added are kept.
     */
    private String parseAnalyticsInfoData(byte[] data) {
        JSONObject jsonObject = new JSONObject();
        int isTws, dualConnectionState, state, voiceAssistant, gATimes, aMATimes, xiaoweiTimes;
        int playPauseTimes, prevNextTimes, vAActivityTimes, manualPairingTimes, aAActiveTimes;
        int tTActiveTimes, aNCTimes,powerOnDurationTWS,playTimeDurationTWS,btDurationTWS;
        int voiceCallDurationTWS,lowBattWarningTimesL,lowBattWarningTimesR;
        int powerOnDurationSingleL,playTimeDurationSingleL,btDurationSingleL;
        int voiceCallDurationSingleL,powerOnDurationSingleR,playTimeDurationSingleR;
        int btDurationSingleR,voiceCallDurationSingleR;
        if ((data[2] & 0xFF) >= 76 && data.length >= 79) {
            try {
                // Byte 3 is a bit field: bit 1 TWS, bit 2 the dual-connection flag (stored as
                // "roleSwitchEnabled"), bits 3 to 6 the state. For example, 0x1A gives TWS 1, dual
                // 0 and state 3.
                isTws = ((data[3] & 0xFF) >> 1) & 0x01;
                dualConnectionState = ((data[3] & 0xFF) >> 2) & 0x01;
                state = ((data[3] & 0xFF) >> 3) & 0x0F;
                voiceAssistant = data[4] & 0xFF;
                int version1 = ((data[5] >> 4) & 0x0F);
                int version2 = (data[5] & 0x0F);
                int version3 = (data[6] & 0x0F);
                String version = version3 + "." + version1 + "." + version2;
                // Counters are little-endian 16-bit values in bytes 7 to 26. Durations from byte
                // 27 on are little-endian 32-bit values, so a value with the top bit set comes out
                // negative.
                gATimes = (((data[8] & 0xFF) << 8) | (data[7] & 0xFF));
                aMATimes = (((data[10] & 0xFF) << 8) | (data[9] & 0xFF));
                xiaoweiTimes = (((data[12] & 0xFF) << 8) | (data[11] & 0xFF));

                playPauseTimes = (((data[14] & 0xFF) << 8) | (data[13] & 0xFF));
                prevNextTimes = (((data[16] & 0xFF) << 8) | (data[15] & 0xFF));
                vAActivityTimes = (((data[18] & 0xFF) << 8) | (data[17] & 0xFF));
                manualPairingTimes = (((data[20] & 0xFF) << 8) | (data[19] & 0xFF));
                aAActiveTimes = (((data[22] & 0xFF) << 8) | (data[21] & 0xFF));
                tTActiveTimes = (((data[24] & 0xFF) << 8) | (data[23] & 0xFF));
                aNCTimes = (((data[26] & 0xFF) << 8) | (data[25] & 0xFF));
                powerOnDurationTWS = (((data[30] & 0xFF) << 24) | ((data[29] & 0xFF) << 16) | ((data[28] & 0xFF) << 8) | (data[27] & 0xFF));
                playTimeDurationTWS = (((data[34] & 0xFF) << 24) | ((data[33] & 0xFF) << 16) | ((data[32] & 0xFF) << 8) | (data[31] & 0xFF));
                btDurationTWS = (((data[38] & 0xFF) << 24) | ((data[37] & 0xFF) << 16) | ((data[36] & 0xFF) << 8) | (data[35] & 0xFF));
                voiceCallDurationTWS = (((data[42] & 0xFF) << 24) | ((data[41] & 0xFF) << 16) | ((data[40] & 0xFF) << 8) | (data[39] & 0xFF));

                // In the single-bud fields the right side comes first: low-battery warnings at
                // 43-44 (R) and 45-46 (L), right durations at 47-62 and left durations at 63-78.
                lowBattWarningTimesR = (((data[44] & 0xFF) << 8) | (data[43] & 0xFF));
                lowBattWarningTimesL = (((data[46] & 0xFF) << 8) | (data[45] & 0xFF));
                powerOnDurationSingleR = (((data[50] & 0xFF) << 24) | ((data[49] & 0xFF) << 16) | ((data[48] & 0xFF) << 8) | (data[47] & 0xFF));
                playTimeDurationSingleR = (((data[54] & 0xFF) << 24) | ((data[53] & 0xFF) << 16) | ((data[52] & 0xFF) << 8) | (data[51] & 0xFF));
                btDurationSingleR = (((data[58] & 0xFF) << 24) | ((data[57] & 0xFF) << 16) | ((data[56] & 0xFF) << 8) | (data[55] & 0xFF));
                voiceCallDurationSingleR = (((data[62] & 0xFF) << 24) | ((data[61] & 0xFF) << 16) | ((data[60] & 0xFF) << 8) | (data[59] & 0xFF));
                powerOnDurationSingleL = (((data[66] & 0xFF) << 24) | ((data[65] & 0xFF) << 16) | ((data[64] & 0xFF) << 8) | (data[63] & 0xFF));
                playTimeDurationSingleL = (((data[70] & 0xFF) << 24) | ((data[69] & 0xFF) << 16) | ((data[68] & 0xFF) << 8) | (data[67] & 0xFF));
                btDurationSingleL = (((data[74] & 0xFF) << 24) | ((data[73] & 0xFF) << 16) | ((data[72] & 0xFF) << 8) | (data[71] & 0xFF));
                voiceCallDurationSingleL = (((data[78] & 0xFF) << 24) | ((data[77] & 0xFF) << 16) | ((data[76] & 0xFF) << 8) | (data[75] & 0xFF));

                jsonObject.put("isTWS", isTws);
                jsonObject.put("roleSwitchEnabled", dualConnectionState);
                jsonObject.put("state", state);
                jsonObject.put("voiceAssistant", voiceAssistant);
                jsonObject.put("gATimes", gATimes);
                jsonObject.put("aMATimes", aMATimes);
                jsonObject.put("xiaoweiTimes", xiaoweiTimes);

                jsonObject.put("playPauseTimes", playPauseTimes);
                jsonObject.put("prevNextTimes", prevNextTimes);
                jsonObject.put("vAActivityTimes", vAActivityTimes);
                jsonObject.put("manualPairingTimes", manualPairingTimes);
                jsonObject.put("aAActiveTimes", aAActiveTimes);
                jsonObject.put("tTActiveTimes", tTActiveTimes);
                jsonObject.put("aNCTimes", aNCTimes);
                jsonObject.put("powerOnDurationTWS", powerOnDurationTWS);
                jsonObject.put("playtimeDurationTWS", playTimeDurationTWS);
                jsonObject.put("bTConnectionDurationTWS", btDurationTWS);
                jsonObject.put("voicecallDurationTWS", voiceCallDurationTWS);

                jsonObject.put("lowBattWarningTimesL", lowBattWarningTimesL);
                jsonObject.put("lowBattWarningTimesR", lowBattWarningTimesR);
                jsonObject.put("powerOnDurationSingleL", powerOnDurationSingleL);
                jsonObject.put("powerOnDurationSingleR", powerOnDurationSingleR);
                jsonObject.put("playtimeDurationSingleL", playTimeDurationSingleL);
                jsonObject.put("playtimeDurationSingleR", playTimeDurationSingleR);
                jsonObject.put("bTConnectionDurationSingleL", btDurationSingleL);
                jsonObject.put("bTConnectionDurationSingleR", btDurationSingleR);
                jsonObject.put("voicecallDurationSingleL", voiceCallDurationSingleL);
                jsonObject.put("voicecallDurationSingleR", voiceCallDurationSingleR);
            } catch (JSONException e) {
                print("parseAnalyticsInfoData Exception:" + e.getLocalizedMessage());
            }
        }
        print("parseAnalyticsInfoData: " + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Maps the bye reason: 00 to UNKNOWN and 01 to DEVICE_POWER_OFF. Any other code returns null.
     */
    private EnumMsgCode parseMsgCode(String code) {
        EnumMsgCode msgCode = null;
        switch (code) {
            case "00":
                msgCode = EnumMsgCode.UNKNOWN;
                break;
            case "01":
                msgCode = EnumMsgCode.DEVICE_POWER_OFF;
                break;
            default:
                break;
        }
        return msgCode;
    }

    /**
     * Any value other than "00", including "ff", counts as true.
     */
    private boolean parseToBool(String value) {
        return !"00".equals(value);
    }

    /**
     * 解析bool类型
     *
     * @param value 值
     * @return 返回枚举类型EnumBooleanStatus
     */
    private EnumBooleanStatus parseBoolean(String value) {
        // 00 gives OFF, while 01 and 02 give ON. Anything else gives null, so callers that call
        // ordinal() need one of those three codes.
        EnumBooleanStatus enumBooleanStatus = null;
        switch (value) {
            case "00":
                enumBooleanStatus = EnumBooleanStatus.OFF;
                break;
            case "01":
            case "02":
                //0x02等同于开
                enumBooleanStatus = EnumBooleanStatus.ON;
                break;
            default:
                break;
        }
        return enumBooleanStatus;
    }

    /**
     * 解析MultiAI状态
     *
     * @param value 值
     * @return 返回枚举类型EnumMultiAIStatus
     */
    private EnumMultiAIStatus parseMultiAI(String value) {
        // Starts from OFF, so unknown codes also give OFF. The "df" label is lowercase to match
        // the lowercased hex text.
        EnumMultiAIStatus enumMultiAIStatus = EnumMultiAIStatus.OFF;
        switch (value) {
            case "00":
                enumMultiAIStatus = EnumMultiAIStatus.OFF;
                break;
            case "01":
                enumMultiAIStatus = EnumMultiAIStatus.GA;
                break;
            case "02":
                enumMultiAIStatus = EnumMultiAIStatus.ALEX;
                break;
            case "03":
                enumMultiAIStatus = EnumMultiAIStatus.XIAOWEI;
                break;
            case "04":
                //运达小唯
                enumMultiAIStatus = EnumMultiAIStatus.LORVEVEL_XIAOWEI;
                break;
            case "df":
                enumMultiAIStatus = EnumMultiAIStatus.DEFAULT;
                break;
            default:
                break;
        }
        return enumMultiAIStatus;
    }

    /**
     * 解析耳机嘀嗒状态
     *
     * @param value 值
     * @return 返回枚举类型EnumEarBudsBeeping
     */
    private EnumEarBudsBeeping parseEarBudsBeeping(String value) {
        // 00 means no beeping, 01 all, 02 master and 03 slave. Anything else is UNKNOWN.
        EnumEarBudsBeeping beepingType = EnumEarBudsBeeping.UNKNOWN;
        switch (value) {
            case "00":
                beepingType = EnumEarBudsBeeping.NO_BEEPING;
                break;
            case "01":
                beepingType = EnumEarBudsBeeping.ALL_BEEPING;
                break;
            case "02":
                beepingType = EnumEarBudsBeeping.MASTER_BEEPING;
                break;
            case "03":
                beepingType = EnumEarBudsBeeping.SLAVE_BEEPING;
                break;
            default:
                beepingType = EnumEarBudsBeeping.UNKNOWN;
                break;
        }
        return beepingType;
    }

    /**
     * 01, 02 and 03 select ANC, AA and TT. Anything else is UNKNOWN.
     */
    private EnumTuning parseAncTuning(String value) {
        EnumTuning tuning = EnumTuning.UNKNOWN;
        switch (value) {
            case "01":
                tuning = EnumTuning.ANC;
                //ANC
                break;
            case "02":
                tuning = EnumTuning.AA;
                //AA
                break;
            case "03":
                tuning = EnumTuning.TT;
                //TT
                break;
            default:
                tuning = EnumTuning.UNKNOWN;
                break;
        }
        return tuning;
    }

    /**
     * 解析GestureId
     */
    private int parseGestureId(String value) {
        // Translates the device's gesture code into the id used by GestureInfo. 00 and fd both
        // give 253, and 01 and fe both give 254. ff and any unlisted code give 255.
        int gestureId;
        switch (value) {
            case "00":
                gestureId = 253;
                break;
            case "01":
                gestureId = 254;
                break;
            case "02":
                gestureId = 17;
                break;
            case "03":
                gestureId = 19;
                break;
            case "04":
                gestureId = 18;
                break;
            case "05":
                gestureId = 20;
                break;
            case "06":
                gestureId = 1;
                break;
            case "07":
                gestureId = 3;
                break;
            case "08":
                gestureId = 7;
                break;
            case "09":
                gestureId = 2;
                break;
            case "0a":
                gestureId = 4;
                break;
            case "0b":
                gestureId = 8;
                break;
            case "0c":
                gestureId = 49;
                break;
            case "0d":
                gestureId = 51;
                break;
            case "0e":
                gestureId = 50;
                break;
            case "0f":
                gestureId = 52;
                break;
            case "10":
                gestureId = 55;
                break;
            case "11":
                gestureId = 56;
                break;
            case "12":
                gestureId = 57;
                break;
            case "13":
                gestureId = 64;
                break;
            case "fd":
                gestureId = 253;
                break;
            case "fe":
                gestureId = 254;
                break;
            case "ff":
                gestureId = 255;
                break;
            default:
                gestureId = 255;
                break;
        }
        return gestureId;
    }

    /**
     * 解析ActionId
     */
    private int parseActionId(String value) {
        // Mostly an identity mapping, except that codes 03 to 06 become 4 to 7 and 07 becomes 3.
        // Codes a0 to ac map to their decimal values, 160 to 172. Unlisted codes become 0.
        int actionId;
        switch (value) {
            case "00":
                actionId = 0;
                break;
            case "01":
                actionId = 1;
                break;
            case "02":
                actionId = 2;
                break;
            case "03":
                actionId = 4;
                break;
            case "04":
                actionId = 5;
                break;
            case "05":
                actionId = 6;
                break;
            case "06":
                actionId = 7;
                break;
            case "07":
                actionId = 3;
                break;
            case "08":
                actionId = 8;
                break;
            case "09":
                actionId = 9;
                break;
            case "0a":
                actionId = 10;
                break;
            case "0b":
                actionId = 11;
                break;
            case "0c":
                actionId = 12;
                break;
            case "0d":
                actionId = 13;
                break;
            case "a0":
                actionId = 160;
                break;
            case "a1":
                actionId = 161;
                break;
            case "a2":
                actionId = 162;
                break;
            case "a3":
                actionId = 163;
                break;
            case "a4":
                actionId = 164;
                break;
            case "a5":
                actionId = 165;
                break;
            case "a6":
                actionId = 166;
                break;
            case "a7":
                actionId = 167;
                break;
            case "a8":
                actionId = 168;
                break;
            case "a9":
                actionId = 169;
                break;
            case "aa":
                actionId = 170;
                break;
            case "ab":
                actionId = 171;
                break;
            case "ac":
                actionId = 172;
                break;
            default:
                actionId = 0;
                break;
        }
        return actionId;
    }

    /**
     * 解析GestureData
     */
    private List<GestureInfo> parseGestureData(int length, String s) {
        // s starts at byte 3 of the aa77 frame. Its first two characters are the enable flag, and
        // pairs are read only when it is 01 or 02. Each following 4 characters are a gesture code
        // and an action code. For example, "01" + "0203" gives one enabled entry with gesture 17
        // and action 4. Leftover characters shorter than a pair are ignored.
        List<GestureInfo> gestureInfoList = new ArrayList<>();
        if (s == null) {
            return gestureInfoList;
        }
        int index = 0;
        String s2 = s.substring(2);
        String s1 = s.substring(0, 2);
        String sEnable = s1;

        EnumBooleanStatus enumTouchStatus = parseBoolean(sEnable);

        if (2 == Integer.parseInt(s1, 16) || 1 == Integer.parseInt(s1, 16)) {
            while (index + 4 <= s2.length()) {
                String touchTypeString = s2.substring(index, index + 2);
                index = index + 2;
                String touchFunTypeString = s2.substring(index, index + 2);
                index = index + 2;
                int touchType = parseGestureId(touchTypeString);
                int touchFunType = parseActionId(touchFunTypeString);
                GestureInfo gestureInfo = new GestureInfo(enumTouchStatus == EnumBooleanStatus.ON, touchType, touchFunType);
                print("parseData parseGestureData touchType: " + touchType + " touchFunType： " + touchFunType + ", --> gestureInfo: " + gestureInfo);
                gestureInfoList.add(gestureInfo);
            }
        }
        return gestureInfoList;
    }

    /**
     * 解析AA状态
     *
     * @param value 值
     * @return 返回枚举类型EnumAAStatus
     */
    private EnumAAStatus parseAmbientAware(String value) {
        // 00 gives OFF, 01 TALK_THRU and 02 AMBIENT_AWARE. Anything else gives null; callers
        // compare with ==, so null falls through to their default filter.
        EnumAAStatus enumAAStatus = null;
        switch (value) {
            case "00":
                enumAAStatus = EnumAAStatus.OFF;
                break;
            case "01":
                enumAAStatus = EnumAAStatus.TALK_THRU;
                break;
            case "02":
                enumAAStatus = EnumAAStatus.AMBIENT_AWARE;
                break;
            default:
                break;
        }
        return enumAAStatus;
    }

    /**
     * 解析设备的Preset对应的idx
     *
     * @param value 值
     * @return 返回idx值
     */
    private int parseEqCatIdx(String value) {
        // Translates device preset codes 00-04 and 11-14 into EqCatIndex values. Unlisted codes
        // keep the initial OFF.
        int idx = EqCatIndex.OFF.getValue();
        switch (value) {
            case "00":
                idx = EqCatIndex.OFF.getValue();
                break;
            case "01":
                idx = EqCatIndex.JAZZ.getValue();
                break;
            case "02":
                idx = EqCatIndex.VOCAL.getValue();
                break;
            case "03":
                idx = EqCatIndex.BASS.getValue();
                break;
            case "04":
                idx = EqCatIndex.CUSTOM_EQ.getValue();
                break;
            case "11":
                idx = EqCatIndex.ROCK.getValue();
                break;
            case "12":
                idx = EqCatIndex.PIANO.getValue();
                break;
            case "13":
                idx = EqCatIndex.CLUB.getValue();
                break;
            case "14":
                idx = EqCatIndex.STUDIO.getValue();
                break;
            default:
                break;
        }
        return idx;
    }

    /**
     * 00 gives DEVICE_BUSY and 01 DEVICE_FREE. Anything else gives null.
     */
    private EnumHeadphoneAvailabilityStatus parseHeadphoneAvailabilityStatus(String value) {
        EnumHeadphoneAvailabilityStatus enumHeadphoneAvailabilityStatus = null;
        switch (value) {
            case "00":
                enumHeadphoneAvailabilityStatus = EnumHeadphoneAvailabilityStatus.DEVICE_BUSY;
                break;
            case "01":
                enumHeadphoneAvailabilityStatus = EnumHeadphoneAvailabilityStatus.DEVICE_FREE;
                break;
            default:
                break;
        }
        return enumHeadphoneAvailabilityStatus;
    }


    /**
     * 解析PersoniFi测试状态
     *
     * @param value 值
     * @return 返回枚举类型EnumPersoniFiTestStatus
     */
    private EnumPersoniFiTestStatus parsePersoniFiTestStatus(String value) {
        // The text is uppercased, so "ff" matches the "FF" label. In the mapped codes the high
        // digit picks the phase (1x and 2x backup in progress or completed, 3x and 4x restore in
        // progress or completed) and a low digit of 1 means success. Unlisted codes give null.
        EnumPersoniFiTestStatus enumPersoniFiModeStatus = null;
        switch (value.toUpperCase()) {
            case "10":
                enumPersoniFiModeStatus = EnumPersoniFiTestStatus.BACKUP_IN_PROGRESS_FAILURE;
                break;
            case "11":
                enumPersoniFiModeStatus = EnumPersoniFiTestStatus.BACKUP_IN_PROGRESS_SUCCESS;
                break;
            case "20":
                enumPersoniFiModeStatus = EnumPersoniFiTestStatus.BACKUP_COMPLETED_FAILURE;
                break;
            case "21":
                enumPersoniFiModeStatus = EnumPersoniFiTestStatus.BACKUP_COMPLETED_SUCCESS;
                break;
            case "30":
                enumPersoniFiModeStatus = EnumPersoniFiTestStatus.RESTORE_IN_PROGRESS_FAILURE;
                break;
            case "31":
                enumPersoniFiModeStatus = EnumPersoniFiTestStatus.RESTORE_IN_PROGRESS_SUCCESS;
                break;
            case "40":
                enumPersoniFiModeStatus = EnumPersoniFiTestStatus.RESTORE_COMPLETED_FAILURE;
                break;
            case "41":
                enumPersoniFiModeStatus = EnumPersoniFiTestStatus.RESTORE_COMPLETED_SUCCESS;
                break;
            case "FF":
                enumPersoniFiModeStatus = EnumPersoniFiTestStatus.INVALID;
                break;
            default:
                break;
        }
        return enumPersoniFiModeStatus;
    }

    /**
     * 解析设备的Category
     *
     * @param value 值
     * @return 返回idx值
     */
    private int parseEqCategory(String value) {
        // 00 gives DESIGN_EQ, 01 CUSTOM_EQ, 02 TOTAL_EQ and 03 PERSONIFY_EQ. Unlisted codes keep
        // NONE.
        int category = EqCatIndex.NONE.getValue();
        switch (value) {
            case "00":
                category = EqCatIndex.DESIGN_EQ.getValue();
                break;
            case "01":
                category = EqCatIndex.CUSTOM_EQ.getValue();
                break;
            case "02":
                category = EqCatIndex.TOTAL_EQ.getValue();
                break;
            case "03":
                category = EqCatIndex.PERSONIFY_EQ.getValue();
                break;
            default:
                break;
        }
        return category;
    }

    /**
     * Sends log lines to standard output in unit tests and to Timber under TAG otherwise.
     */
    private void print(String msg) {
        if (unitTest) {
            System.out.println(msg);
        } else {
            Timber.tag(TAG).d(msg);
        }
    }
}
