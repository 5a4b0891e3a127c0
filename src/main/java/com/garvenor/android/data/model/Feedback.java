/*
 * Feedback models one feedback entry for Java serialization, reusing Comment's Content and
 * ImageInfo types for its text and two image sets. Those nested types are Serializable, which this
 * class needs because it holds them in non-transient fields. getSerialversionuid simply returns
 * the class's fixed UID of 1.
 */
package com.garvenor.android.data.model;

import java.io.Serializable;

public class Feedback implements Serializable {

	private static final long serialVersionUID = 1L;
	private Comment.Content content;
	private Comment.ImageInfo image_url_main;
	private Comment.ImageInfo image_url_secondary;
	/**
	 * A string, unlike the int and long id and time fields, so it starts null while those start at
	 * 0.
	 */
	private String user_type;
	private int feedback_id;
	private long created_at;

	public long getCreated_at() {
		return created_at;
	}

	public void setCreated_at(long created_at) {
		this.created_at = created_at;
	}

	public int getFeedback_id() {
		return feedback_id;
	}

	public void setFeedback_id(int feedback_id) {
		this.feedback_id = feedback_id;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public Comment.Content getContent() {
		return content;
	}

	public void setContent(Comment.Content content) {
		this.content = content;
	}

	public Comment.ImageInfo getImage_url_main() {
		return image_url_main;
	}

	public void setImage_url_main(Comment.ImageInfo image_url_main) {
		this.image_url_main = image_url_main;
	}

	public Comment.ImageInfo getImage_url_secondary() {
		return image_url_secondary;
	}

	public void setImage_url_secondary(Comment.ImageInfo image_url_secondary) {
		this.image_url_secondary = image_url_secondary;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
