/*
 * Activity that shows the identification layout, registering the base activity receiver on create
 * and unregistering it on destroy. Its UI setup is empty, and releasing the back key quits the app
 * through the parent activity.
 */
package com.vellero.youfidcustomer.app.tab.location;

import android.os.Bundle;
import android.view.KeyEvent;

import com.vellero.youfidcustomer.app.AppBaseActivity;
import com.vellero.youfidcustomer.app.R;
import com.vellero.youfidcustomer.app.utility.DebugLog;

public class LocationScreen extends AppBaseActivity
    {
        private String TAG = "LocationScreen";

        @Override
        public void onCreate(Bundle savedInstanceState)
            {
                super.onCreate(savedInstanceState);
                // Paired with unRegisterBaseActivityReceiver in onDestroy.
                registerBaseActivityReceiver();
                setContentView(R.layout.page_identification);
                DebugLog.e(TAG, "onCreate");

                initUI();
            }

        @Override
        protected void onResume()
            {

                super.onResume();
                DebugLog.e(TAG, "onResume");

            }

        private void initUI()
            {

            }

        @Override
        protected void onDestroy()
            {
                super.onDestroy();
                unRegisterBaseActivityReceiver();
            }

        @Override
        public void onBackPressed()
            {
                super.onBackPressed();
            }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event)
            {
                // Returning true consumes the back key so the superclass does not handle it as
                // well.
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    {
                        quitApp(getParent());
                        return true;
                    }
                return super.onKeyUp(keyCode, event);
            }

    }
