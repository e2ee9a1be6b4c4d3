/*
 * Jackson target for a single reaction as returned by createReaction: identifiers and text as
 * strings, plus nested profile, content-aggregation, topic-info and photo objects from other
 * packages. Each property is read through its annotated setter, so a property missing from the
 * JSON leaves its field null. Equality and toString also cover the fields inherited from
 * PromptoServiceResponse.
 */
package com.amazon.clouddrive.cdasdk.prompto.reactions;

import com.amazon.clouddrive.cdasdk.prompto.common.PromptoServiceResponse;
import com.amazon.clouddrive.cdasdk.prompto.contentAggregations.ContentAggregationsResponse;
import com.amazon.clouddrive.cdasdk.prompto.photos.PhotoResponse;
import com.amazon.clouddrive.cdasdk.prompto.profiles.PublicProfileResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Reaction response to contain reaction with all associated information
 */
@Getter
@ToString
@EqualsAndHashCode(callSuper = true)
public class ReactionResponse extends PromptoServiceResponse {

    @JsonProperty("groupId")
    private String groupId;

    @JsonProperty("reactionId")
    private String reactionId;

    @JsonProperty("kind")
    private String kind;

    @JsonProperty("body")
    private String body;

    /**
     * topic and globalTopic are separate strings; nothing here relates one to the other.
     */
    @JsonProperty("topic")
    private String topic;

    @JsonProperty("globalTopic")
    private String globalTopic;

    /**
     * author is only a string; the matching profile, if sent, arrives separately in authorProfile.
     */
    @JsonProperty("author")
    private String author;

    /**
     * topicOwner and authorProfile share the PublicProfileResponse type, so both deserialize the
     * same way.
     */
    @JsonProperty("topicOwner")
    private PublicProfileResponse topicOwner;

    @JsonProperty("topicContentAggregations")
    private ContentAggregationsResponse topicContentAggregations;

    //PublicProfile for author
    @JsonProperty("authorProfile")
    private PublicProfileResponse authorProfile;

    @JsonProperty("topicInfo")
    private TopicInfo topicInfo;

    //cover photos data
    @JsonProperty("coverPhotos")
    private List<PhotoResponse> coverPhotos;

    /**
     * Setters are public, so callers can also alter a parsed response, and equals and hashCode
     * change with it.
     */
    @JsonProperty("groupId")
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @JsonProperty("reactionId")
    public void setReactionId(String reactionId) {
        this.reactionId = reactionId;
    }

    @JsonProperty("kind")
    public void setKind(String kind) {
        this.kind = kind;
    }

    @JsonProperty("body")
    public void setBody(String body) {
        this.body = body;
    }

    @JsonProperty("topic")
    public void setTopic(String topic) {
        this.topic = topic;
    }

    @JsonProperty("globalTopic")
    public void setGlobalTopic(String globalTopic) {
        this.globalTopic = globalTopic;
    }

    @JsonProperty("author")
    public void setAuthor(String author) {
        this.author = author;
    }

    @JsonProperty("topicOwner")
    public void setTopicOwner(PublicProfileResponse topicOwner) {
        this.topicOwner = topicOwner;
    }

    @JsonProperty("topicContentAggregations")
    public void setTopicContentAggregations(ContentAggregationsResponse topicContentAggregations) {
        this.topicContentAggregations = topicContentAggregations;
    }

    @JsonProperty("authorProfile")
    public void setAuthorProfile(PublicProfileResponse authorProfile) {
        this.authorProfile = authorProfile;
    }

    @JsonProperty("topicInfo")
    public void setTopicInfo(TopicInfo topicInfo) {
        this.topicInfo = topicInfo;
    }

    /**
     * The list keeps the JSON array order; an absent array leaves it null rather than empty.
     */
    @JsonProperty("coverPhotos")
    public void setCoverPhotos(List<PhotoResponse> coverPhotos) {
        this.coverPhotos = coverPhotos;
    }
}
