/*
 * Service that starts the Umeng push agent on its first start command and syncs the current user's
 * aliases on each later one. The first start gets the agent, turns off debug mode, records the app
 * start, enables push with registerCallback and installs clickHandler. Later starts call
 * updateStatus, which reads the user id and message code from the application's request
 * parameters. It then runs an AliasTask to add them, or to remove the last bound pair after a
 * logout. boundAlias and boundMessageId remember what was last sent.
 */
package com.teldanex.miss8.activity.message;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.teldanex.miss8.app.MainApplication;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;

public class UmengBindService extends Service {
    String tag = UmengBindService.class.getName();
    private PushAgent pushAgent;
    private String boundAlias, boundMessageId;
    public Handler handler = new Handler();
    public IUmengRegisterCallback registerCallback = new RegisterCallback(this);
    public IUmengUnregisterCallback unregisterCallback = new UnregisterCallback(this);

    UmengNotificationClickHandler clickHandler = new ClickHandler(this);
    /**
     * Runs the alias calls off the main thread. The Boolean passed to execute chooses add (true)
     * or remove (false), and the message-code alias and the user alias are changed together.
     */
    class AliasTask extends AsyncTask<Boolean, Integer, Boolean> {
        String alias;
        String messageId;
        public AliasTask(String alias,String messageId) {
            this.alias = alias;
            this.messageId = messageId;
        }

        protected Boolean doInBackground(Boolean... params) {
            return updateAlias(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onAliasUpdated(result);
        }

        protected Boolean updateAlias(Boolean...params) {
            // Stays false if either alias call throws, so the task reports the update as not done
            // instead of failing.
            Boolean updated = false;
            try {
                if (params[0]) {
                    Log.i(tag, "alias was set alias:" + alias+"  messid:"+messageId);
                    pushAgent.addAlias(messageId,"messid");
                    // Only the user-alias call decides the result; the message-code call's return
                    // value is not used.
                    updated = pushAgent.addAlias(alias, "iguiquan");
                } else {
                    Log.i(tag, "alias was unset alias:" + alias+"  messid:"+messageId);
                    pushAgent.removeAlias(messageId,"messid");
                    updated = pushAgent.removeAlias(alias, "iguiquan");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return updated;
        }

        protected void onAliasUpdated(Boolean result) {
            if (Boolean.TRUE.equals(result)) {
                Log.i(tag, "alias was set successfully.");
            }
        }

    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // pushAgent doubles as the "already started" marker: the first call does the setup, and
        // later calls only refresh the aliases.
        if (pushAgent == null) {
            pushAgent = PushAgent.getInstance(this);
            pushAgent.setDebugMode(false);
            pushAgent.onAppStart();
            pushAgent.enable(registerCallback);
            pushAgent.setNotificationClickHandler(clickHandler);
        } else {
            updateStatus();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    final void updateStatus() {

        String registrationId = pushAgent.getRegistrationId();
        String info = String.format("enabled:%s  isRegistered:%s  deviceToken:%s",
                pushAgent.isEnabled(), pushAgent.isRegistered(), registrationId);
        Log.i(tag, "updateStatus:" + info);
        String alias = MainApplication.getInstance().getRequestParam().getUserID();
		String messageId=MainApplication.getInstance().getRequestParam().getMessageCode();
        // After a logout (no user id) the aliases filed for the last user are taken off again.
        if (alias == null && boundAlias != null) {
            new AliasTask(boundAlias, boundMessageId).execute(false);
        } else {
            new AliasTask(alias,messageId).execute(true);
        }
        // Storing these after the task starts lets the next call know what to remove. For example,
        // with user "42" bound, a start with no user id removes "42" and then sets both fields to
        // null.
        boundAlias = alias;
        boundMessageId = messageId;
    }

    private void switchPush() {
        String info = String.format("enabled:%s  isRegistered:%s",
                pushAgent.isEnabled(), pushAgent.isRegistered());
        Log.i(tag, "switch Push:" + info);
        if (!pushAgent.isEnabled() && !UmengRegistrar.isRegistered(this)) {
            pushAgent.enable(registerCallback);
        } else {
            pushAgent.disable(unregisterCallback);
        }
    }

}
