// Stands in for the chip vendor's MMI manager (libmmi1562 AAR): each call is one command to the
// device over the host, and each response or device notification is reported to the listeners.
// Opcodes, request data and response data (after the status byte) are listed with the constants.
package com.lorvevel.libmmi1562;

import com.lorvevel.libbase.BaseMgr;
import com.lorvevel.libbase.constant.AgentPartnerEnum;
import com.lorvevel.liblinker.host.AbstractHost;
import com.lorvevel.liblinker.model.LinkParam;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class LorvevelMmiMgr extends BaseMgr<LorvevelMmiListener> {
    /** - / [isRight] */
    public static final int OP_GET_AGENT_CHANNEL = 0x0D00;
    /** - / [exists] */
    public static final int OP_GET_PARTNER_EXISTENCE = 0x0D01;
    /** [role] / [role][isDefault][name] */
    public static final int OP_GET_DEVICE_NAME = 0x0D02;
    /** [relay][name] / - */
    public static final int OP_SET_DEVICE_NAME = 0x0D03;
    /** [role] / [role][version] */
    public static final int OP_GET_FW_VERSION = 0x0D04;
    /** [role] / [role][vid u16][pid u16] */
    public static final int OP_GET_FW_INFO = 0x0D05;
    /** [state][behavior][target] / - */
    public static final int OP_FIND_ME = 0x0D06;
    /** [role] / [role][isMultiVa][index] */
    public static final int OP_GET_VA_INDEX = 0x0D07;
    /** [index][relay] / [role] */
    public static final int OP_SET_VA_INDEX = 0x0D08;
    /** - / [filter][gain s16] */
    public static final int OP_GET_ANC_STATUS = 0x0D09;
    /** - / [gain s16] */
    public static final int OP_GET_PASS_THRU_GAIN = 0x0D0A;
    /** - / - */
    public static final int OP_ANC_OFF = 0x0D0B;
    /** [filter][mode] / - */
    public static final int OP_ANC_ON = 0x0D0C;
    /** [relay][nv data] / - */
    public static final int OP_WRITE_ANC_NV = 0x0D0D;
    /** [start] / [operation][data] */
    public static final int OP_LEAKAGE_DETECTION = 0x0D0E;
    /** - / [state] */
    public static final int OP_GET_SHARE_MODE = 0x0D0F;
    /** [on] / - */
    public static final int OP_SET_SHARE_MODE = 0x0D10;
    /** [role] / [role][level] */
    public static final int OP_GET_BATTERY = 0x0D11;
    /** [role][data] / - */
    public static final int OP_FACTORY_RESET = 0x0D12;
    /** [role] / - */
    public static final int OP_SHUTDOWN = 0x0D13;
    /** - / [on] */
    public static final int OP_GET_AUTO_PLAY_PAUSE = 0x0D14;
    /** [on] / [on] */
    public static final int OP_SET_AUTO_PLAY_PAUSE = 0x0D15;
    /** - / [mode] */
    public static final int OP_GET_GAME_MODE = 0x0D16;
    /** [on] / [on] */
    public static final int OP_SET_GAME_MODE = 0x0D17;
    /** [respType][command] / [response] */
    public static final int OP_CUSTOM_COMMAND = 0x0D18;
    /** - / [langIndex][type length][type][version] */
    public static final int OP_GET_VOICE_PROMPT = 0x0D19;
    /** Notification: [module id][data] */
    public static final int OP_NOTIFY_DEVICE_DATA = 0x0E00;

    public LorvevelMmiMgr(String targetAddr, AbstractHost host, LinkParam linkParam) {
        super(targetAddr, host, linkParam);
    }

    public void checkAgentChannel() {
        enqueue("MmiStageCheckAgentChannel", OP_GET_AGENT_CHANNEL, new byte[0]);
    }

    public void checkPartnerExistence() {
        enqueue("MmiStageCheckPartnerExistence", OP_GET_PARTNER_EXISTENCE, new byte[0]);
    }

    public void getClassicDeviceName(AgentPartnerEnum role) {
        enqueue("MmiStageGetClassicDeviceName", OP_GET_DEVICE_NAME, new byte[]{(byte) role.getId()});
    }

    public void setClassicDeviceName(String name, boolean relay) {
        byte[] text = name.getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[text.length + 1];
        data[0] = (byte) (relay ? 1 : 0);
        System.arraycopy(text, 0, data, 1, text.length);
        enqueue(relay ? "MmiStageSetClassicDeviceNameRelay" : "MmiStageSetClassicDeviceName", OP_SET_DEVICE_NAME, data);
    }

    public void getFwVersion(AgentPartnerEnum role) {
        enqueue("MmiStageGetFwVersion", OP_GET_FW_VERSION, new byte[]{(byte) role.getId()});
    }

    public void getFwInfo(AgentPartnerEnum role) {
        enqueue("MmiStageGetFwInfo", OP_GET_FW_INFO, new byte[]{(byte) role.getId()});
    }

    public void findMe(byte state, byte behavior, byte targetDeviceId) {
        enqueue("MmiStageFindMe", OP_FIND_ME, new byte[]{state, behavior, targetDeviceId});
    }

    public void getVaIndex(boolean agent, boolean partner) {
        if (agent) {
            enqueue("MmiStageGetVaIndex", OP_GET_VA_INDEX, new byte[]{(byte) AgentPartnerEnum.AGENT.getId()});
        }
        if (partner) {
            enqueue("MmiStageGetVaIndexRelay", OP_GET_VA_INDEX, new byte[]{(byte) AgentPartnerEnum.PARTNER.getId()});
        }
    }

    public void setVaIndex(byte index, boolean relay) {
        enqueue("MmiStageSetVaIndex", OP_SET_VA_INDEX, new byte[]{index, (byte) (relay ? 1 : 0)});
    }

    public void getAncStatus() {
        enqueue("MmiStageGetAncStatus", OP_GET_ANC_STATUS, new byte[0]);
    }

    public void getPassThruGain() {
        enqueue("MmiStageGetPassThruGain", OP_GET_PASS_THRU_GAIN, new byte[0]);
    }

    public void turnAncOff() {
        enqueue("MmiStageAncOff", OP_ANC_OFF, new byte[0]);
    }

    public void turnAncOn(byte filter, byte mode) {
        enqueue("MmiStageAncOn", OP_ANC_ON, new byte[]{filter, mode});
    }

    public void saveAncData(byte[] nvData, boolean relay) {
        byte[] data = new byte[nvData.length + 1];
        data[0] = (byte) (relay ? 1 : 0);
        System.arraycopy(nvData, 0, data, 1, nvData.length);
        enqueue("MmiStage_WriteNV", OP_WRITE_ANC_NV, data);
    }

    public void doLeakageDetection(boolean start) {
        enqueue("MmiStageLeakageDetection", OP_LEAKAGE_DETECTION, new byte[]{(byte) (start ? 1 : 0)});
    }

    public void getShareModeState() {
        enqueue("MmiStageGetShareMode", OP_GET_SHARE_MODE, new byte[0]);
    }

    public void setShareMode(boolean on) {
        enqueue("MmiStageSetShareMode", OP_SET_SHARE_MODE, new byte[]{(byte) (on ? 1 : 0)});
    }

    public void getBattery(byte role) {
        enqueue("MmiStageGetBattery", OP_GET_BATTERY, new byte[]{role});
    }

    public void doFactoryReset(AgentPartnerEnum role, byte[] extra) {
        byte[] data = new byte[extra.length + 1];
        data[0] = (byte) role.getId();
        System.arraycopy(extra, 0, data, 1, extra.length);
        enqueue("MmiStageSendKeyEvent", OP_FACTORY_RESET, data);
    }

    public void doShutdownDevice(AgentPartnerEnum role) {
        enqueue("MmiStageSendKeyEvent", OP_SHUTDOWN, new byte[]{(byte) role.getId()});
    }

    public void getAutoPlayPauseStatus() {
        enqueue("MmiStageGetIrOnOff", OP_GET_AUTO_PLAY_PAUSE, new byte[0]);
    }

    public void setAutoPlayPauseStatus(boolean on) {
        enqueue("MmiStageSetIrOnOff", OP_SET_AUTO_PLAY_PAUSE, new byte[]{(byte) (on ? 1 : 0)});
    }

    public void getGameModeState() {
        enqueue("MmiStageGetGameMode", OP_GET_GAME_MODE, new byte[0]);
    }

    public void setGameModeState(boolean on) {
        enqueue("MmiStageSetGameMode", OP_SET_GAME_MODE, new byte[]{(byte) (on ? 1 : 0)});
    }

    public void sendCustomCommand(byte[] command, byte respType) {
        byte[] data = new byte[command.length + 1];
        data[0] = respType;
        System.arraycopy(command, 0, data, 1, command.length);
        enqueue("MmiStageCustomCmd", OP_CUSTOM_COMMAND, data);
    }

    public void getVoicePromptsStatus() {
        enqueue("MmiStageGetVoicePrompt", OP_GET_VOICE_PROMPT, new byte[0]);
    }

    /** Commands whose listeners are told the status; any other command that fails stops the manager's work. */
    private static boolean reportsStatus(int opcode) {
        return opcode == OP_SET_VA_INDEX || opcode == OP_ANC_OFF || opcode == OP_ANC_ON || opcode == OP_LEAKAGE_DETECTION
                || opcode == OP_SET_SHARE_MODE || opcode == OP_GET_AUTO_PLAY_PAUSE || opcode == OP_SET_AUTO_PLAY_PAUSE;
    }

    @Override
    protected void handleResponse(Stage stage, byte status, byte[] p) {
        for (LorvevelMmiListener l : mListeners.values()) {
            if (status != 0 && !reportsStatus(stage.opcode)) {
                l.onStopped(stage.name + " refused, status " + status);
                continue;
            }
            switch (stage.opcode) {
                case OP_GET_AGENT_CHANNEL:
                    l.notifyAgentIsRight(p[0] != 0);
                    break;
                case OP_GET_PARTNER_EXISTENCE:
                    l.notifyGetPartnerIsExisting(p[0] != 0);
                    break;
                case OP_GET_DEVICE_NAME:
                    l.notifyDeviceName(p[0], true, p[1] != 0, text(p, 2));
                    break;
                case OP_SET_DEVICE_NAME:
                    l.notifySetDeviceName((byte) AgentPartnerEnum.AGENT.getId(), true);
                    break;
                case OP_GET_FW_VERSION:
                    l.notifyFwVersion(p[0], text(p, 1));
                    break;
                case OP_GET_FW_INFO:
                    l.notifyFwInfo(p[0], String.format("%04X", u16(p, 1)), String.format("%04X", u16(p, 3)));
                    break;
                case OP_GET_VA_INDEX:
                    l.notifyGetVaIndex(p[0], p[1] != 0, p[2]);
                    break;
                case OP_SET_VA_INDEX:
                    l.notifySetVaIndex(p[0], status == 0);
                    break;
                case OP_GET_ANC_STATUS:
                    l.notifyAncStatus(p[0], (short) u16(p, 1));
                    break;
                case OP_GET_PASS_THRU_GAIN:
                    l.notifyGetPassThruGain((short) u16(p, 0));
                    break;
                case OP_ANC_OFF:
                    l.OnAncTurnOff(status);
                    break;
                case OP_ANC_ON:
                    if (stage.data[0] >= 9) {
                        l.OnPassThrough(status);
                    } else {
                        l.OnAncTurnOn(status);
                    }
                    break;
                case OP_LEAKAGE_DETECTION:
                    l.notifyLeakageDetectionStatus(p.length > 0 ? p[0] : 0, status,
                            p.length > 1 ? Arrays.copyOfRange(p, 1, p.length) : null, AgentPartnerEnum.AGENT);
                    break;
                case OP_GET_SHARE_MODE:
                    l.notifyShareModeState(p[0]);
                    break;
                case OP_SET_SHARE_MODE:
                    l.notifySetShareModeStatus(status);
                    break;
                case OP_GET_BATTERY:
                    l.OnBattery(p[0], p[1]);
                    break;
                case OP_GET_AUTO_PLAY_PAUSE:
                case OP_SET_AUTO_PLAY_PAUSE:
                    l.notifyIrOnOff(status == 0 ? p[0] : (byte) 0xFF);
                    break;
                case OP_GET_GAME_MODE:
                    l.notifyGameModeState(p[0]);
                    break;
                case OP_SET_GAME_MODE:
                    l.OnGameModeStateChanged(p[0] != 0);
                    break;
                case OP_CUSTOM_COMMAND:
                    l.notifyCustomResp(p);
                    break;
                case OP_GET_VOICE_PROMPT:
                    int typeLength = p[1] & 0xFF;
                    l.notifyVpLangType(new String(p, 2, typeLength, StandardCharsets.UTF_8));
                    l.notifyVpLangIndex(p[0]);
                    l.notifyRofsVersion(text(p, 2 + typeLength));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void handleNotify(int opcode, byte[] data) {
        if (opcode != OP_NOTIFY_DEVICE_DATA || data.length == 0) {
            return;
        }
        byte[] moduleData = Arrays.copyOfRange(data, 1, data.length);
        for (LorvevelMmiListener l : mListeners.values()) {
            l.notifyUpdateDeviceData(data[0] & 0xFF, moduleData);
        }
    }

    @Override
    protected void notifyTimeout(LorvevelMmiListener listener) {
        listener.onResponseTimeout();
    }

    @Override
    protected void notifyStopped(LorvevelMmiListener listener, String reason) {
        listener.onStopped(reason);
    }

    @Override
    protected void notifyRespSuccess(LorvevelMmiListener listener, String stageName) {
        listener.OnRespSuccess(stageName);
    }
}
