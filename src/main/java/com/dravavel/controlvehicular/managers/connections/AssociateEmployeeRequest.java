/*
 * Fetches the employee linked to a user through the application's REST client, but only when the
 * device is online. Otherwise it returns whatever the result field holds from an earlier call,
 * which is null on a new instance.
 */
package com.dravavel.controlvehicular.managers.connections;

import androidx.appcompat.app.AppCompatActivity;

import com.dravavel.controlvehicular.LTApplication;
import com.dravavel.controlvehicular.api.response.AsocciateEmployeeResponse;
import com.dravavel.controlvehicular.model.User;
import com.dravavel.controlvehicular.utils.Utils;

public class AssociateEmployeeRequest {
	public AsocciateEmployeeResponse result = null;

	public AssociateEmployeeRequest() {
	}

	public AsocciateEmployeeResponse asocciateEmployee(
			final AppCompatActivity activity, final User user) {
		if (Utils.isOnline(activity)) {
			result = LTApplication.restClient.userService
					.getEmployeeByUser(user);
		}
		return result;
	}

	
}
