/*
 * Backs a comment list for one topic. Comments arrive one at a time or in batches and are kept in
 * one list ordered by create time. Each row shows a nickname label, the formatted text, a floor
 * number and a divider. addComments keeps the order by taking off existing comments that are not
 * older than the batch head, then re-adding those still newer than the batch tail. The topic is
 * used only for its forum id, which picks the 楼主: label.
 */
package com.zenviren.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.beans.Comment;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.chat.ChatTextFormatter;
import com.zenviren.app.layout.InfoViewHolder;

import java.util.ArrayList;
import java.util.Iterator;

public class CommentAdapter extends BaseAdapter {
    private Context context;
    /**
     * Raw list of Comment objects; every read casts to Comment.
     */
    private ArrayList comments;
    private Topic topic;

    public CommentAdapter(Context context, Topic topic) {
        this.context = context;
        this.comments = new ArrayList();
        this.topic = topic;
    }

    /**
     * Appends with no time check, while addComments assumes the last element is the newest, so
     * comments must be added here in time order.
     */
    public void addComment(Comment comment){
        this.comments.add(comment);
        notifyDataSetChanged();
    }

    /**
     * The batch is expected oldest first, because only its first element is compared with existing
     * comments. An empty batch returns without notifying.
     */
    public void addComments(ArrayList comments){
        if(comments.size() > 0){
            if(this.comments.size() > 0){
                // A batch whose head is strictly newer than the last existing comment is appended
                // whole; an equal create time takes the conflict path.
                if(((Comment)comments.get(0)).getCreateTime() > ((Comment)this.comments.get(this.comments.size()-1)).getCreateTime()){
                    this.comments.addAll(comments);
                } else{
                    //  处理时间冲突的评论
                    int conflictCount = this.comments.size();
                    for(int i=this.comments.size()-1;i>=0;i--){
                        if(((Comment)comments.get(0)).getCreateTime() > ((Comment)this.comments.get(i)).getCreateTime()){
                            // Counts the existing comments after index i, none of which is older
                            // than the batch head. With existing times 3, 5, 7 and a batch head of
                            // 6, the scan stops at i = 1 and the count is 3 - 1 - 1 = 1.
                            conflictCount = this.comments.size()-1-i;
                            break;
                        }
                    }
                    // If no existing comment is older than the batch head, every comment
                    // overlaps the batch.
                    if(conflictCount>0){
                        ArrayList conflicts = new ArrayList();
                        // Overlapping comments are taken off the end of the list and kept oldest
                        // first.
                        while(conflictCount>0){
                            conflicts.add(0, this.comments.get(this.comments.size()-1));
                            this.comments.remove(this.comments.size()-1);
                            conflictCount--;
                        }
                        this.comments.addAll(comments);
                        Iterator it = conflicts.iterator();
                        // Each removed comment is checked against the list's last element at that
                        // moment, which may be a comment re-added in an earlier pass.
                        while(it.hasNext()){
                            Comment c = (Comment)it.next();
                            // A removed comment returns only if it is newer than the current last
                            // one. With conflicts 5 then 7 and a batch ending at 6, 5 is dropped
                            // and 7 is re-added.
                            if(c.getCreateTime() > ((Comment)this.comments.get(this.comments.size()-1)).getCreateTime()){
                                this.comments.add(c);
                            }
                        }
                    }
                }
            } else{
                this.comments.addAll(comments);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // Inflated without a parent, so the list view supplies the row's layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.topic_comment_item, null);
            InfoViewHolder holder = new InfoViewHolder();
            holder.textView = (TextView)convertView.findViewById(R.id.comment_text);
            holder.floorView = (TextView)convertView.findViewById(R.id.comment_no);
            holder.nicknameView = (TextView)convertView.findViewById(R.id.comment_nickname);
            holder.lineView = (TextView)convertView.findViewById(R.id.comment_line);
            convertView.setTag(holder);
        }

        InfoViewHolder holder = (InfoViewHolder)convertView.getTag();
        Comment comment = (Comment)comments.get(position);

        // Later checks overwrite earlier ones, so a comment whose user id matches both the topic's
        // forum id and the current user's id shows 我:.
        String name = comment.getNickname()+":";
        if(comment.getUserId() == topic.getForumId()){
            name = "楼主:";
        }
        // BaseApplication.currentUser must be set before rows are bound, or this call throws
        // NullPointerException.
        if(comment.getUserId() == BaseApplication.currentUser.getUserId()){
            name = "我:";
        }
        holder.nicknameView.setText(name);

        Spannable span = ChatTextFormatter.format(context, comment.getContent());
        holder.textView.setText(span, TextView.BufferType.SPANNABLE);

        // A comment with floor 0 at position 4 is labelled 5楼, while floor 12 shows 12楼 wherever
        // it sits.
        if(comment.getFloor() == 0){
            //  未加载服务器信息时，客户端使用item偏移量
            holder.floorView.setText((position+1) + "楼");
        } else{
            holder.floorView.setText(comment.getFloor() + "楼");
        }
        holder.floorView.setTextSize(9);

        // 最后一条不显示分隔线
        if(position == comments.size() - 1){
            holder.lineView.setVisibility(View.GONE);
        } else{
            // A recycled row may have been the last row before, so the divider is shown again
            // explicitly.
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
    	// Every row reports disabled, so the list treats none as clickable or selectable.
    	return false;
    }
}
