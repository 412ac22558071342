/*
 * Keeps one shared registry of listeners and dispatches app events to them by type. Listeners
 * register and unregister under synchronization. Each notify method walks the list and calls only
 * those entries that implement the matching sub-interface: OtherLoginListener,
 * OnBindBarChangeListener or OnPermissionChangeListener. The same list also serves lookups for the
 * first MainActivity or MessageListActivity entry, and isAppRunning treats any registered listener
 * as a sign the app is running.
 */
package com.ralretor.app.boss.bus;

import com.ralretor.app.boss.ui.info.MessageListActivity;
import com.ralretor.app.boss.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class ListenerCenter {
    /**
     * Created eagerly when the class loads. The private constructor keeps this as the only
     * instance.
     */
    private final static ListenerCenter instance=new ListenerCenter();
    private ListenerCenter(){
        
    }
    
    public static ListenerCenter getInstance(){
        return instance;
    }
    private final List<ListenerCenterIface> listenerCenterIfaces = new ArrayList<ListenerCenterIface>();
    /**
     * Removing first makes re-registration move a listener to the end of the list rather than
     * adding it twice. A null argument is never added.
     */
    public synchronized void registerListener(ListenerCenterIface listenerCenterIface) {
        listenerCenterIfaces.remove(listenerCenterIface);
        if (listenerCenterIface != null && !listenerCenterIfaces.contains(listenerCenterIface)) {
            listenerCenterIfaces.add(listenerCenterIface);
        }
    }

    public synchronized void unRegisterListener(ListenerCenterIface listenerCenterIface) {
        if (listenerCenterIface != null && listenerCenterIfaces.contains(listenerCenterIface)) {
            listenerCenterIfaces.remove(listenerCenterIface);
        }
    }
    
    public boolean isAppRunning(){
        // Returns true when at least one listener is registered, whatever its type.
        return listenerCenterIfaces!=null && listenerCenterIfaces.size()!=0;
    }

    /**
     * The type value is passed through unchanged to every OtherLoginListener in registration
     * order.
     */
    public void notifyOtherLogin(int type) {
        for (ListenerCenterIface l : listenerCenterIfaces) {
            if (l != null && l instanceof OtherLoginListener) {
                ((OtherLoginListener) l).onOtherLoginEvent(type);
            }
        }
    }
    
    public interface ListenerCenterIface {
    }

    public interface OtherLoginListener extends ListenerCenterIface {
        public void onOtherLoginEvent(int type);
    }

    /**
     * 获取启动后的 MainActivity，如果没有 MainActivity 在的话，则返回null
     */
    public MainActivity getMainActivity() {
        MainActivity mainActivity = null;
        // Returns the first matching entry in registration order, or null if there is none.
        for (ListenerCenterIface l : listenerCenterIfaces) {
            if (l != null && l instanceof MainActivity) {
                mainActivity = (MainActivity) l;
                break;
            }
        }
        return mainActivity;
    }
    
    public MessageListActivity getMessageActivity() {
        MessageListActivity messageListActivity = null;
        for (ListenerCenterIface l : listenerCenterIfaces) {
            if (l != null && l instanceof MessageListActivity) {
                messageListActivity = (MessageListActivity) l;
                break;
            }
        }
        return messageListActivity;
    }

    public void notifyBindBarChange() {
        // Calls every registered OnBindBarChangeListener in registration order.
        for (ListenerCenterIface l : listenerCenterIfaces) {
            if (l != null && l instanceof OnBindBarChangeListener) {
                ((OnBindBarChangeListener) l).onBindBarChange();
            }
        }
    }

    public interface OnBindBarChangeListener extends ListenerCenterIface {
        public void onBindBarChange();
    }

    public void notifyPermissionChange() {
        // Calls every registered OnPermissionChangeListener in registration order.
        for (ListenerCenterIface l : listenerCenterIfaces) {
            if (l != null && l instanceof OnPermissionChangeListener) {
                ((OnPermissionChangeListener) l).onPermissionChange();
            }
        }
    }

    public interface OnPermissionChangeListener extends ListenerCenterIface {
        public void onPermissionChange();
    }
}
