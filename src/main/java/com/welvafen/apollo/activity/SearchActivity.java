/*
 * Lets the user type a query, run it from the keyboard's search action, and see the matching
 * entries. Tapping an entry opens the screen that fits it. onCreate wires the controls, and the
 * editor listener calls parseSearchJson. That method queues one request for page 1 with 20
 * results. When the response code is 0, it replaces both the list adapter and the item click
 * handler with ones built over the new results.
 */
package com.welvafen.apollo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvafen.apollo.R;
import com.welvafen.apollo.adapter.SearchAdapter;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.ApolloError;
import com.welvafen.apollo.api.MyCallBack;
import com.welvafen.apollo.api.model.SearchListData;

import java.util.List;

public class SearchActivity extends Activity implements View.OnClickListener, View.OnTouchListener, TextWatcher {
    @BindView(R.id.search_edit)
    EditText search_edit;
    @BindView(R.id.search_iv_delete)
    ImageView search_iv_delete;
    @BindView(R.id.search_btn_cancel)
    TextView search_btn_cancel;

    @BindView(R.id.search_lv_tips)
    ListView search_lv_tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        search_edit.addTextChangedListener(this);
        search_edit.setOnClickListener(this);
        // Both the delete icon and the cancel text close the screen.
        search_iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action runs a query. The text is sent as it is, so an empty
                // field still makes a request, and the list is made visible before the response
                // arrives.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = search_edit.getText().toString();
                    search_lv_tips.setVisibility(View.VISIBLE);
                    parseSearchJson(content,1,20);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // for it still runs.
                return false;
            }
        });
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    private void parseSearchJson(final String searchContent, int pageno, int pagesize) {
        // Each search builds a new adapter and listener, so the results of an earlier query are
        // fully replaced. A response with a code other than 0 changes nothing on screen.
        APIService.appolo(this).getSearchListData(searchContent,pageno,pagesize).enqueue(new MyCallBack<SearchListData>() {
            @Override
            public void onSuccess(SearchListData response) {
                if(response.code==0){
                    final List<SearchListData.SearchList> ret=response.ret;

                    SearchAdapter adapter= new SearchAdapter(SearchActivity.this,ret,searchContent);
                    search_lv_tips.setAdapter(adapter);
                    search_lv_tips.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Chooses the screen by pwdcheck and livetype. "1" opens
                            // CommandActivity with the name and image URL, whatever the type. "0"
                            // with type "4" opens the VOD player, and "0" with "3" opens the live
                            // player. Any other pair, such as "0" with "2", does nothing.
                            if(ret.get(position).pwdcheck.equals("1")){
                                String simageurl = ret.get(position).simageurl;
                                Intent intent = new Intent(SearchActivity.this, CommandActivity.class);
                                intent.putExtra("svideoname", ret.get(position).svideoname);
                                intent.putExtra("simageurl", simageurl);
                                startActivity(intent);
                            }else if(ret.get(position).pwdcheck.equals("0")&&ret.get(position).livetype.equals("4")){
                                Intent intent=new Intent(SearchActivity.this,SearchVODVideoPlayerActivity.class);
                                intent.putExtra("data", ret.get(position));
                                // livetype equals "4" in this branch, so parseInt returns 4. The
                                // position is stored under the key "positon" exactly as spelled,
                                // and the player must read it with that same key.
                                int type=Integer.parseInt(ret.get(position).livetype);
                                intent.putExtra("livetype",type);
                                intent.putExtra("positon",position);
                                startActivity(intent);
                            }else if(ret.get(position).pwdcheck.equals("0")&&ret.get(position).livetype.equals("3")){
                                Intent intent=new Intent(SearchActivity.this,SearchLiveVideoPlayerActivity.class);
                                intent.putExtra("data", ret.get(position));
                                // Same extras as the VOD branch, with livetype 3.
                                int type=Integer.parseInt(ret.get(position).livetype);
                                intent.putExtra("livetype",type);
                                intent.putExtra("positon",position);
                                startActivity(intent);
                            }
                        }
                    });

                }
            }

            @Override
            public void onError(ApolloError error) {
                // An error only shows a toast; the list keeps whatever it showed before.
                Toast.makeText(SearchActivity.this, error.getMsg(SearchActivity.this), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
