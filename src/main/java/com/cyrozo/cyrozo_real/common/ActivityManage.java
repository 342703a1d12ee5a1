/*
 * Declares forwarding points for an Activity's lifecycle, result, intent, configuration and
 * permission callbacks, so an implementer can receive each one by name.
 */
package com.cyrozo.cyrozo_real.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface ActivityManage {

	/**
	 * This is the only method handed the Activity itself, so an implementer that needs it in later
	 * callbacks must keep it from here.
	 */
	void activity_creat(Activity activity, Bundle savedInstanceState);
	
	void activity_start();
	
	void activity_restart();
	
	void activity_resume();
	
	void activity_pause();
	
	void activity_stop();
	
	void activity_destroy();
	
	void activity_Result( int requestCode, int resultCode, Intent data);
	
	void activity_newIntent(Intent newIntent);
	
	void activity_save_instance_state(Bundle outState);
	
	void activity_restore_instance_state(Bundle savedInstanceState);

	void activity_configurationChanged(Configuration newConfig);

	void activity_RequestPermissionsResult(int requestCode, String permissions[], int[] grantResults);

}
