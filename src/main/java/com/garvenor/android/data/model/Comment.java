/*
 * Comment models a user comment for Java serialization, together with its text content, two image
 * sets and the author's display info held in nested types. Each nested type also implements
 * Serializable, which the enclosing class needs because it keeps them in non-transient fields. A
 * reply can carry the comment it answers in original_comment_info, itself a Comment, so one object
 * may hold a chain of comments. Feedback reuses Content and ImageInfo.
 */
package com.garvenor.android.data.model;

import java.io.Serializable;
import java.util.List;

public class Comment implements Serializable {
	
	/**
	 * A fixed UID keeps previously written streams readable as long as field changes stay
	 * compatible under Java serialization rules; each nested class declares its own value.
	 */
	private static final long serialVersionUID = 1L;

	private long created_at;
	private int comment_id;
	private int created_by;
	private UserInfo user_info;
	private Content content;
	/**
	 * The id of the replied-to comment and the flag below are separate fields, and nothing in this
	 * class keeps them consistent with each other or with original_comment_info.
	 */
	private int reply_to_comment;
	private boolean is_reply_to_some_comment;
	/**
	 * Same type as the enclosing class, so serializing a reply also writes the comment it answers
	 * and any comment that one answers in turn; null ends the chain.
	 */
	private Comment original_comment_info;
	private ImageInfo image_url_main;
	private ImageInfo image_url_secondary;
	private int comment_status;
	private int vote_count;
	private boolean voted_up;
	/**
	 * Starts false; unlike the other fields its name is camelCase, and its accessors are
	 * isTopComment() and setTopComment(boolean).
	 */
	private boolean isTopComment = false;
	private String created_username;
	/**
	 * An int rather than a boolean, starting at 0.
	 */
	private int is_author = 0;

	public long getCreated_at() {
		return created_at;
	}

	public void setCreated_at(long created_at) {
		this.created_at = created_at;
	}

	public int getComment_id() {
		return comment_id;
	}

	public void setComment_id(int comment_id) {
		this.comment_id = comment_id;
	}

	public int getCreated_by() {
		return created_by;
	}

	public void setCreated_by(int created_by) {
		this.created_by = created_by;
	}

	public UserInfo getUser_info() {
		return user_info;
	}

	public void setUser_info(UserInfo user_info) {
		this.user_info = user_info;
	}

	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	public int getReply_to_comment() {
		return reply_to_comment;
	}

	public void setReply_to_comment(int reply_to_comment) {
		this.reply_to_comment = reply_to_comment;
	}

	public boolean isIs_reply_to_some_comment() {
		return is_reply_to_some_comment;
	}

	public void setIs_reply_to_some_comment(boolean is_reply_to_some_comment) {
		this.is_reply_to_some_comment = is_reply_to_some_comment;
	}

	public Comment getOriginal_comment_info() {
		return original_comment_info;
	}

	public void setOriginal_comment_info(Comment original_comment_info) {
		this.original_comment_info = original_comment_info;
	}

	public ImageInfo getImage_url_main() {
		return image_url_main;
	}

	public void setImage_url_main(ImageInfo image_url_main) {
		this.image_url_main = image_url_main;
	}

	public ImageInfo getImage_url_secondary() {
		return image_url_secondary;
	}

	public void setImage_url_secondary(ImageInfo image_url_secondary) {
		this.image_url_secondary = image_url_secondary;
	}

	public int getComment_status() {
		return comment_status;
	}

	public void setComment_status(int comment_status) {
		this.comment_status = comment_status;
	}

	
	public int getVote_count() {
		return vote_count;
	}

	public void setVote_count(int vote_count) {
		this.vote_count = vote_count;
	}

	public boolean isVoted_up() {
		return voted_up;
	}

	public void setVoted_up(boolean voted_up) {
		this.voted_up = voted_up;
	}

	public boolean isTopComment() {
		return isTopComment;
	}

	public void setTopComment(boolean isTopComment) {
		this.isTopComment = isTopComment;
	}

	public String getCreated_username() {
		return created_username;
	}

	public void setCreated_username(String created_username) {
		this.created_username = created_username;
	}

	public int getIs_author() {
		return is_author;
	}

	public void setIs_author(int is_author) {
		this.is_author = is_author;
	}

	/**
	 * Also held by Feedback; pics starts null until set.
	 */
	public static class ImageInfo implements Serializable {

		private static final long serialVersionUID = -8194777813085661459L;
		private int v;
		private List<String> pics;

		public int getV() {
			return v;
		}

		public void setV(int v) {
			this.v = v;
		}

		public List<String> getPics() {
			return pics;
		}

		public void setPics(List<String> pics) {
			this.pics = pics;
		}

	}

	/**
	 * text and resource start null and v starts at 0.
	 */
	public static class Content implements Serializable {

		private static final long serialVersionUID = 3210477310455034129L;
		private String text;
		private int v;
		private String resource;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public int getV() {
			return v;
		}

		public void setV(int v) {
			this.v = v;
		}

		public String getResource() {
			return resource;
		}

		public void setResource(String resource) {
			this.resource = resource;
		}

	}

	/**
	 * All three strings start null until set; head_pic and head_pic_src are independent fields
	 * with no link between them here.
	 */
	public static class UserInfo implements Serializable{

		private static final long serialVersionUID = 5692017138529128071L;
		private String nick_name;
		private String head_pic_src;
		private String head_pic;

		public String getNick_name() {
			return nick_name;
		}

		public void setNick_name(String nick_name) {
			this.nick_name = nick_name;
		}

		public String getHead_pic_src() {
			return head_pic_src;
		}

		public void setHead_pic_src(String head_pic_src) {
			this.head_pic_src = head_pic_src;
		}

		public String getHead_pic() {
			return head_pic;
		}

		public void setHead_pic(String head_pic) {
			this.head_pic = head_pic;
		}

	}

}
