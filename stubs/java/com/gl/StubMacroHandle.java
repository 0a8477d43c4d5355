/*
 * Stand-in for the device SDK's native macro handle (a native library we can't have): the scenes
 * of the homes of the in-memory engine (StubAccount), which runs them on its devices. The app
 * passes the home id as deviceuuid.
 */
package com.gl;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Scene requests. A scene's device actions must name devices of the home.
 */
final class StubMacroHandle extends MacroHandle {

    private final StubAccount acc;
    private MacroHandleObserver obs;

    StubMacroHandle(StubAccount acc) {
        this.acc = acc;
    }

    @Override
    public void init(MacroHandleObserver observer) {
        obs = observer;
    }

    /**
     * The home's scenes in their order.
     */
    @Override
    public ArrayList<MacroInfo> macroListLoad(String homeId) {
        StubAccount.Home h = acc.home(homeId);
        ArrayList<MacroInfo> list = new ArrayList<>();
        for (MacroFullInfo m : h == null ? new ArrayList<MacroFullInfo>() : h.macros) {
            list.add(new MacroInfo(m.mMacroId, m.mName, m.mIcon, m.mAutoOn, m.mPushOn, m.mMembers,
                    StubAccount.copyAll(m.mTriggers), m.mOrder));
        }
        list.sort(Comparator.comparingInt(m -> m.mOrder));
        return list;
    }

    @Override
    public byte macroGetReq(String homeId) {
        StateType state = acc.home(homeId) != null ? StateType.OK : StateType.FAILED;
        acc.post("macroGetReq " + homeId, () -> obs.macroGetResp(state, homeId));
        return 0;
    }

    private boolean valid(StubAccount.Home h, MacroFullInfo m) {
        boolean ok = m != null && m.mName != null && !m.mName.trim().isEmpty() && m.mActions != null
                && m.mTriggers != null && m.mAdditions != null;
        for (ActionInfo a : ok ? m.mActions : new ArrayList<ActionInfo>()) {
            ok &= a.mType != MacroActionType.DEVICE || acc.dev(h, a.mMd5, a.mSubId) != null;
        }
        return ok;
    }

    /**
     * Sends the home's scene list again after a change, as the engine does for devices, so
     * every screen listing scenes follows.
     */
    private void listChanged(String homeId) {
        acc.post("macroGetResp " + homeId, () -> obs.macroGetResp(StateType.OK, homeId));
    }

    /**
     * INSERT adds the scene with a new id at the end, UPDATE replaces it, DELETE removes it and
     * TEST runs it without keeping it. The answer carries the scene as kept, followed by the
     * home's scene list when it changed.
     */
    @Override
    public byte macroSetReq(String homeId, ActionFullType action, MacroFullInfo macro) {
        StubAccount.Home h = acc.home(homeId);
        MacroFullInfo old = h == null || macro == null ? null : acc.macro(h, macro.mMacroId);
        MacroFullInfo kept = null;
        if (h != null && action == ActionFullType.INSERT && valid(h, macro)) {
            kept = StubAccount.copy(macro);
            kept.mMacroId = acc.newId();
            kept.mOrder = h.macros.size() + 1;
            h.macros.add(kept);
        } else if (old != null && action == ActionFullType.UPDATE && valid(h, macro)) {
            kept = StubAccount.copy(macro);
            h.macros.set(h.macros.indexOf(old), kept);
        } else if (old != null && action == ActionFullType.DELETE) {
            kept = old;
            delete(h, old);
        } else if (h != null && action == ActionFullType.TEST && valid(h, macro)) {
            kept = StubAccount.copy(macro);
            acc.runMacro(h, kept, 0);
        }
        StateType state = kept != null ? StateType.OK : StateType.FAILED;
        MacroFullInfo back = kept != null ? StubAccount.copy(kept) : macro;
        acc.post("macroSetReq " + action, () -> obs.macroSetResp(state, homeId, action, back));
        if (kept != null && action != ActionFullType.TEST) {
            listChanged(homeId);
        }
        return 0;
    }

    private void delete(StubAccount.Home h, MacroFullInfo m) {
        h.macros.remove(m);
        h.quick.removeIf(q -> q.mType == HomeQuickType.MACRO && q.mMacroId == m.mMacroId);
    }

    @Override
    public byte macroSetReqDeleteSimpleMacro(String homeId, MacroInfo macroThumbnail) {
        StubAccount.Home h = acc.home(homeId);
        MacroFullInfo m = h == null || macroThumbnail == null ? null : acc.macro(h, macroThumbnail.mMacroId);
        if (m != null) {
            delete(h, m);
        }
        StateType state = m != null ? StateType.OK : StateType.FAILED;
        acc.post("macroSetReqDeleteSimpleMacro", () -> obs.macroSetResp(state, homeId, ActionFullType.DELETE, m));
        if (m != null) {
            listChanged(homeId);
        }
        return 0;
    }

    @Override
    public byte macroDetailReq(String homeId, int macroId) {
        StubAccount.Home h = acc.home(homeId);
        MacroFullInfo m = h == null ? null : StubAccount.copy(acc.macro(h, macroId));
        acc.post("macroDetailReq " + macroId, () -> obs.macroDetailResp(m != null ? StateType.OK : StateType.FAILED, homeId, m));
        return 0;
    }

    @Override
    public byte macroExecuteReq(String homeId, int macroId) {
        StubAccount.Home h = acc.home(homeId);
        MacroFullInfo m = h == null ? null : acc.macro(h, macroId);
        if (m != null) {
            acc.runMacro(h, m, 0);
        }
        StateType state = m != null ? StateType.OK : StateType.FAILED;
        acc.post("macroExecuteReq " + macroId, () -> obs.macroExecuteResp(state, homeId, macroId));
        return 0;
    }

    @Override
    public byte macroOrderReq(String homeId, ArrayList<OrderInfo> orderInfo) {
        StubAccount.Home h = acc.home(homeId);
        for (OrderInfo o : h == null || orderInfo == null ? new ArrayList<OrderInfo>() : orderInfo) {
            MacroFullInfo m = acc.macro(h, o.mId);
            if (m != null) {
                m.mOrder = o.mOrder;
            }
        }
        StateType state = h != null && orderInfo != null ? StateType.OK : StateType.FAILED;
        acc.post("macroOrderReq " + homeId, () -> obs.macroOrderResp(state, homeId));
        return 0;
    }

    @Override
    public byte macroMultipleDeleteReq(String homeId, ArrayList<Integer> macroIds) {
        StubAccount.Home h = acc.home(homeId);
        for (int id : h == null || macroIds == null ? new ArrayList<Integer>() : macroIds) {
            MacroFullInfo m = acc.macro(h, id);
            if (m != null) {
                delete(h, m);
            }
        }
        StateType state = h != null && macroIds != null ? StateType.OK : StateType.FAILED;
        acc.post("macroMultipleDeleteReq " + homeId, () -> obs.fromDeviceMacroMultiDelete(state, homeId));
        return 0;
    }

    /**
     * Adds the listed scenes, each with a new id, when all are valid.
     */
    @Override
    public byte toDeviceSetDefaultMacroListReq(String homeId, ArrayList<MacroFullInfo> macros) {
        StubAccount.Home h = acc.home(homeId);
        boolean ok = h != null && macros != null;
        for (MacroFullInfo m : ok ? macros : new ArrayList<MacroFullInfo>()) {
            ok &= valid(h, m);
        }
        for (MacroFullInfo m : ok ? macros : new ArrayList<MacroFullInfo>()) {
            MacroFullInfo kept = StubAccount.copy(m);
            kept.mMacroId = acc.newId();
            kept.mOrder = h.macros.size() + 1;
            h.macros.add(kept);
        }
        StateType state = ok ? StateType.OK : StateType.FAILED;
        acc.post("toDeviceSetDefaultMacroListReq " + homeId, () -> obs.fromDeviceSetDefaultMacroListResp(state, homeId));
        return 0;
    }
}
