/*
 * Serializable record of one user message. It holds ids, times, text and image content, a vote
 * count, the title and URL kept in the commentOn fields, and status values for the comment and its
 * parent. Every field is read and written through plain getters and setters, with no validation or
 * derived values. Three nested types support it: OriginalCommentInfo with a comment id, creator id
 * and creator name; User for the entries of the two user lists; and ParentInfo with a title,
 * picture and score. All three are written along with the outer message.
 */
package com.garvenor.android.data.model;

import java.io.Serializable;
import java.util.List;

public class UserMessage implements Serializable {
    /**
     * Message type strings. Nothing in this class compares messageType with them, so
     * setMessageType accepts any value.
     */
    public static final String REPLY_TYPE = "reply";
    public static final String VOTE_UP_TYPE = "vote_up";

    /**
     * Changing this number makes instances serialized under the old value fail to read back with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Primitive ids, counts and times read 0, and booleans read false, until set, so a stored 0
     * cannot be told apart from an unset value.
     */
    private long createdAt;
    /** 原评论Or赞Or回复的Id */
    private int commentId;
    private int createdBy;
    /**
     * Default serialization writes every non-transient field, so a non-null Comment.Content or
     * Comment.ImageInfo here must itself be serializable, or writing the message throws
     * NotSerializableException.
     */
    private Comment.Content content;
    private int voteCount;
    private String nickName;
    private String headPic;
    private String messageType;
    private int messageId;
    private long messageTime;
    private long commentOnCid;
    private boolean oriHasImage;
    private Comment.Content oriContent;
    private boolean isReplyToSomeComment;
    private int commentStatus;
    private int showId;
    private String showText;
    /**
     * commentParentStatus, commentParenttype and commentParentid are independent values; setting
     * one changes neither the others nor commentStatus.
     */
    private int commentParentStatus;
    private String commentParenttype;
    private int commentParentid;

    /**
     * User implements Serializable, so users in these lists are written along with the whole
     * message.
     */
    private List<User> voteUserList;
    private List<User> upUserList;

    /**
     * ParentInfo is Serializable too; a non-null value is written along with this message.
     */
    private ParentInfo parentInfo;

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public Comment.Content getContent() {
        return content;
    }

    public void setContent(Comment.Content content) {
        this.content = content;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    public long getCommentOnCid() {
        return commentOnCid;
    }

    public void setCommentOnCid(long commentOnCid) {
        this.commentOnCid = commentOnCid;
    }

    public boolean isOriHasImage() {
        return oriHasImage;
    }

    public void setOriHasImage(boolean oriHasImage) {
        this.oriHasImage = oriHasImage;
    }

    public Comment.Content getOriContent() {
        return oriContent;
    }

    public void setOriContent(Comment.Content oriContent) {
        this.oriContent = oriContent;
    }

    public boolean isReplyToSomeComment() {
        return isReplyToSomeComment;
    }

    public void setReplyToSomeComment(boolean replyToSomeComment) {
        isReplyToSomeComment = replyToSomeComment;
    }


    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    /**
     * Fields declared between methods are ordinary instance fields and are serialized like the
     * rest, because the default serialized form does not depend on declaration order.
     */
    private String commentOnTitle;
    private String commentOnUrl;
    private int replyToComment;// 回复的目标评论 ID


    public String getCommentOnTitle() {
        return commentOnTitle;
    }

    public void setCommentOnTitle(String commentOnTitle) {
        this.commentOnTitle = commentOnTitle;
    }

    public String getCommentOnUrl() {
        return commentOnUrl;
    }

    public void setCommentOnUrl(String commentOnUrl) {
        this.commentOnUrl = commentOnUrl;
    }

    public int getReplyToComment() {
        return replyToComment;
    }

    public void setReplyToComment(int replyToComment) {
        this.replyToComment = replyToComment;
    }

    /**
     * Returns null until setOriginalCommentInfo is called, since nothing here creates a default
     * instance.
     */
    public OriginalCommentInfo getOriginalCommentInfo() {
        return originalCommentInfo;
    }

    public void setOriginalCommentInfo(OriginalCommentInfo originalCommentInfo) {
        this.originalCommentInfo = originalCommentInfo;
    }

    private OriginalCommentInfo originalCommentInfo;

    /**
     * Main and secondary images are two separate slots, each null until set and not derived from
     * each other or from content.
     */
    private Comment.ImageInfo imageUrlSecondary;

    public Comment.ImageInfo getImageUrlSecondary() {
        return imageUrlSecondary;
    }

    public void setImageUrlSecondary(Comment.ImageInfo imageUrlSecondary) {
        this.imageUrlSecondary = imageUrlSecondary;
    }

    private Comment.ImageInfo imageUrlMain;

    public Comment.ImageInfo getImageUrlMain() {
        return imageUrlMain;
    }

    public void setImageUrlMain(Comment.ImageInfo imageUrlMain) {
        this.imageUrlMain = imageUrlMain;
    }

    private String commentType;

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    /**
     * Has its own fixed serialVersionUID, so stored copies keep reading back after edits as long
     * as that number is kept and the fields stay compatible.
     */
    public static class OriginalCommentInfo implements Serializable {

        private static final long serialVersionUID = -729369228069660366L;
        private int commentId;
        private String createdUserName;
        private int createdBy;

        public int getCommentId() {
            return commentId;
        }

        public void setCommentId(int commentId) {
            this.commentId = commentId;
        }

        public String getCreatedUserName() {
            return createdUserName;
        }

        public void setCreatedUserName(String createdUserName) {
            this.createdUserName = createdUserName;
        }

        public int getCreatedBy() {
            return createdBy;
        }

        public void setCreatedBy(int createdBy) {
            this.createdBy = createdBy;
        }

    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public int getShowId() {
        return showId;
    }

    public void setShowId(int showId) {
        this.showId = showId;
    }

    public String getCommentParenttype() {
        return commentParenttype;
    }

    public void setCommentParenttype(String commentParenttype) {
        this.commentParenttype = commentParenttype;
    }

    public int getCommentParentid() {
        return commentParentid;
    }

    public void setCommentParentid(int commentParentid) {
        this.commentParentid = commentParentid;
    }

    /**
     * Declares no serialVersionUID, so the JVM derives one from the class's members. Adding or
     * changing members changes it, and previously serialized messages that contain a User no
     * longer read back.
     */
    public static class User implements Serializable {
        /**
         * Each field is public and also has a getter and setter, so direct writes and setter calls
         * change the same value.
         */
        public int uid;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String nickName;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String headPicSrc;

        public String getHeadPicSrc() {
            return headPicSrc;
        }

        public void setHeadPicSrc(String headPicSrc) {
            this.headPicSrc = headPicSrc;
        }

        /**
         * headPic and headPicSrc are separate fields, and setting one never updates the other.
         */
        public String headPic;

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }
    }

    private String placeholder;

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this message;
     * the result is null until set.
     */
    public List<User> getVoteUserList() {
        return voteUserList;
    }

    public void setVoteUserList(List<User> voteUserList) {
        this.voteUserList = voteUserList;
    }

    /**
     * Like the vote list, this list is stored and returned by reference.
     */
    public List<User> getUpUserList() {
        return upUserList;
    }

    public void setUpUserList(List<User> upUserList) {
        this.upUserList = upUserList;
    }

    public ParentInfo getParentInfo() {
        return parentInfo;
    }

    public void setParentInfo(ParentInfo parentInfo) {
        this.parentInfo = parentInfo;
    }

    public int getCommentParentStatus() {
        return commentParentStatus;
    }

    public void setCommentParentStatus(int commentParentStatus) {
        this.commentParentStatus = commentParentStatus;
    }

    /**
     * Also relies on a derived serialVersionUID, so changes to its members affect reading
     * previously stored messages.
     */
    public static class ParentInfo implements Serializable {
        public String pic;
        /**
         * A primitive double, so it reads 0.0 when never set.
         */
        public double score;
        public String title;


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }
    }
}
