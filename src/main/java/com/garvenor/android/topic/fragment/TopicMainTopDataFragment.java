/*
 * A featured topic list that plugs into TopicMainBaseItemFragment by giving it a request path, a
 * model class, an adapter and a no-result text. processData turns each entry of a JSON array into
 * an Experience or a Question, chosen by its show_type field. TopDataAdapter then uses the same
 * field to pick between two row layouts, so the two methods must agree on the values of show_type.
 */
package com.garvenor.android.topic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garvenor.android.R;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.topic.model.Experience;
import com.garvenor.android.topic.model.Question;
import com.garvenor.android.topic.model.TopDataModel;
import com.garvenor.android.topic.widget.TopicExperienceItemNewView;
import com.garvenor.android.topic.widget.TopicQuestionAnswerItemNewView;
import com.garvenor.android.util.JsonParser;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题精选页面
 */
public class TopicMainTopDataFragment extends TopicMainBaseItemFragment<TopDataModel> {


    /**
     * A new adapter is built on each call.
     */
    @Override
    protected EAdapter<TopDataModel> getAdatpter() {
        return new TopDataAdapter();
    }

    @Override
    protected Class<TopDataModel> getModeType() {
        return TopDataModel.class;
    }

    @Override
    protected List<TopDataModel> processData(JSONArray array) {
        // A null or empty array returns null, not an empty list.
        if (array != null && array.length() > 0) {
            List<TopDataModel> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject objJSONObject = array.optJSONObject(i);
                // Only "experience" and "answer" make a model; any other value, or a missing
                // field, skips the entry.
                String type = objJSONObject.optString("show_type");
                // An exception while filling one entry is printed and that entry is dropped; the
                // loop goes on with the next.
                try {
                    if ("experience".equals(type)) {
                        Experience experience = new Experience();
                        JsonParser.setJson2Obj(experience, objJSONObject);
                        list.add(experience);
                    } else if ("answer".equals(type)) {
                        Question question = new Question();
                        JsonParser.setJson2Obj(question, objJSONObject);
                        list.add(question);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return list;
        }
        return null;
    }


    public class TopDataAdapter extends EAdapter<TopDataModel> {
        @Override
        public int getViewTypeCount() {
            // The count is 5, while getItemViewType returns only 0 or 1; ListView requires each
            // type to be below this count.
            return 5;
        }

        @Override
        public int getItemViewType(int position) {
            TopDataModel item = getItem(position);
            // Anything not "experience" is type 0, which getView casts to Question; this holds
            // only for lists built by processData.
            boolean isExperience = "experience".equals(item.getShow_type());
            return isExperience ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(TopicMainTopDataFragment.this.getContext());
            TopDataModel item = getItem(position);
            // The list reuses convertView only within the same view type, so a reused view already
            // has the layout this branch expects.
            if (getItemViewType(position) == 1) {
                if (convertView == null) {
                    // The root of this layout must be a TopicExperienceItemNewView for the cast
                    // below to work.
                    convertView = inflater.inflate(R.layout.item_topic_experience_new, null);
                }
                ((TopicExperienceItemNewView) convertView).setData((Experience) item);
            } else {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_topic_question_answer_new, null);
                }
                ((TopicQuestionAnswerItemNewView) convertView).setData((Question) item);
            }
            return convertView;
        }
    }


    @Override
    protected String getNoResultText() {
        // The text the base class gets for an empty result.
        return "暂无精选";
    }

    /**
     * Returns the base type, so callers can hold it next to other TopicMainBaseItemFragment lists;
     * arguments are set only for a non-null bundle.
     */
    public static TopicMainBaseItemFragment getInstance(Bundle bundle) {
        TopicMainTopDataFragment fragment = new TopicMainTopDataFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected String getRequestPath() {
        // The path segment the base class uses for this list's data request.
        return "featured";
    }
}
