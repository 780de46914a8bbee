/*
 * Holds a NotificationMessage list under violate_list and prints it through toString.
 */
package com.galbeza.chelipin.response;

import com.galbeza.chelipin.model.NotificationMessage;

import java.util.List;

/**
 * 消息通知
 */
public class GetNotificationMessage {
	private List<NotificationMessage> violate_list;

	public List<NotificationMessage> getViolate_list() {
		return violate_list;
	}

	public void setViolate_list(List<NotificationMessage> violate_list) {
		this.violate_list = violate_list;
	}

	@Override
	public String toString() {
		// Relies on the list's own toString, so a null list prints as null.
		return "GetNotificationMessage [violate_list=" + violate_list + "]";
	}

}
