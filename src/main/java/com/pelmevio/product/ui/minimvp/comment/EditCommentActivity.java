/*
 * Lets the user edit a comment's text and returns it to the activity that started this screen.
 * onCreate fills the field from the "comment_text" extra. The toolbar's Done label sends the
 * edited text back under the same key with RESULT_OK, and the back view closes the screen without
 * setting a result. getToolbar looks up views in the layout, so it has to run after
 * setContentView.
 */
package com.pelmevio.product.ui.minimvp.comment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;

public class EditCommentActivity extends BaseActivity implements View.OnClickListener {
    private EditText commentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_comment);
        setSupportActionBar(getToolbar());
        commentText = (EditText) findViewById(R.id.coment_post_edtxt);


        // When text comes in, the cursor moves to its end; for example, "nice shot" (9 chars)
        // gives selection 9. With no extra, the empty field gets cursor 0.
        if (getIntent().getStringExtra("comment_text") != null) {
            commentText.setText(getIntent().getStringExtra("comment_text"));
            commentText.setSelection(getIntent().getStringExtra("comment_text").length());
        } else {
            commentText.setSelection(0);
        }

    }

    private Toolbar getToolbar() {
        Toolbar tb = (Toolbar) findViewById(R.id.edit_comment_actionbar);

        RelativeLayout toolbarView = (RelativeLayout)
                LayoutInflater.from(this).inflate(R.layout.like_dislike_toolbar, tb, false);

        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT,
                Toolbar.LayoutParams.WRAP_CONTENT);


        // The shared toolbar layout's options label is reused as the Done button, and its clicks
        // go to this activity's onClick, as do clicks on the back view.
        TextView done = (TextView) toolbarView.findViewById(R.id.tv_more_options);
        done.setText("Done");
        done.setOnClickListener(this);

        TextView header = (TextView) toolbarView.findViewById(R.id.header_tct);
        header.setText("Add Comment");

        toolbarView.findViewById(R.id.back).setOnClickListener(this);

        tb.addView(toolbarView, layoutParams);
        return tb;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back calls finish without setResult, so the caller receives RESULT_CANCELED and no
            // text; only Done returns the edited comment.
            case R.id.back:
                finish();
                break;
            case R.id.tv_more_options:
                Intent intentResult = new Intent();
                intentResult.putExtra("comment_text", commentText.getText().toString());
                setResult(RESULT_OK, intentResult);
                finish();
                break;
        }

    }
}
