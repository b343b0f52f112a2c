/*
 * Shows the top-score list. onCreate starts a WebRequest for the score JSON and places an ad
 * banner. The anonymous ResponseCallback parses each JSON string with Gson into ScoreList and
 * binds it to the list view through ScoreAdapter. onLoaded opens a progress dialog that onComplete
 * or onError later dismiss, so the three callbacks share that field and rely on onLoaded running
 * first.
 */
package com.alrivel.hitmouse.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gamenhi.hitmouse.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.alrivel.hitmouse.config.DebugFlags;
import com.alrivel.hitmouse.dialog.ProgressDialog;
import com.alrivel.network.ResponseCallback;
import com.alrivel.network.WebRequest;

import java.util.List;

public class HightScoreActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_hight_score);

    DebugFlags.init();

    // "score.txt" names the cache file, so a previously saved response can be shown at once before
    // the network result arrives.
    WebRequest request = new WebRequest(this, "score.txt", "http://www.scores.example:86/ssphoto.ashx?action=SSTOPUSER&gameid=HITMOUSE", new ResponseCallback() {
      // Assigned by onLoaded; onComplete and onError dismiss it, which depends on onLoaded having
      // run earlier for the same request.
      ProgressDialog progressDialog = null;
      ScoreAdapter adapter = null;

      @Override
      public void onLoaded(String aJSON) {
        progressDialog = new ProgressDialog(HightScoreActivity.this, "");
        progressDialog.show();
        // An empty string means nothing was cached yet; the dialog then stays up until onComplete
        // or onError dismisses it.
        if (aJSON != null && !aJSON.equals("")) {
          Gson gson = new Gson();
          ScoreList sl = gson.fromJson(aJSON, ScoreList.class);

          ListView listView = (ListView)findViewById(R.id.hight_score_lv);
          adapter = new ScoreAdapter(HightScoreActivity.this, sl);
          listView.setAdapter(adapter);
          adapter.notifyDataSetChanged();

          progressDialog.dismiss();

        }
      }

      @Override
      public void onComplete(String aJSON) {
        // Network result; a fresh adapter replaces any adapter built earlier from cached data.
        if (aJSON != null && !aJSON.equals("")) {
          Gson gson = new Gson();
          ScoreList sl = gson.fromJson(aJSON, ScoreList.class);

          ListView listView = (ListView)findViewById(R.id.hight_score_lv);
          adapter = new ScoreAdapter(HightScoreActivity.this, sl);
          listView.setAdapter(adapter);
          adapter.notifyDataSetChanged();

        }
        progressDialog.dismiss();
      }

      @Override
      public void onError(String aError) {
        progressDialog.dismiss();
      }
    });
    request.start();

    LinearLayout layout = (LinearLayout)this.findViewById(R.id.adViewArea);
    AdView adview = new AdView(this);
    adview.setAdSize(AdSize.BANNER);
    adview.setAdUnitId(this.getString(R.string.ADMOBID));
    layout.addView(adview);
    layout.setGravity(Gravity.CENTER);
    layout.bringToFront();
    AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
        .build();
    adview.loadAd(adRequest);

  }

  public void Close_HightScore_Onclick(View v) {

    this.finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

  }

  /**
   * Backs the list with data.entries, and getItemId simply returns the position.
   */
  class ScoreAdapter extends BaseAdapter {
    private Context context;

    private ScoreList data;
    private LayoutInflater inflater = null;

    public ScoreAdapter(Context c, ScoreList sl) {
      context = c;
      data = sl;
    }

    @Override
    public int getCount() {

      return data.entries.size();
    }

    @Override
    public Object getItem(int position) {

      return data.entries.get(position);
    }

    @Override
    public long getItemId(int position) {

      return position;
    }

    class ScoreViewHolder {
      TextView nameView;
      TextView scoreView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View v = convertView;
      ScoreEntry record = null;
      try {
        record = data.entries.get(position);

        // New rows are inflated with the custom font applied and a ScoreViewHolder stored as their
        // tag; recycled rows reuse that holder, so findViewById and the font load are skipped.
        if (convertView == null) {

          inflater = (LayoutInflater)context
              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          v = inflater.inflate(R.layout.item_hightscore, null);
          ScoreViewHolder holder = new ScoreViewHolder();
          Typeface face = Typeface.createFromAsset(context.getAssets(), "font/banhmi.TTF");
          holder.nameView = (TextView)v
              .findViewById(R.id.item_hight_score_tv_name);
          holder.nameView.setTypeface(face);
          holder.scoreView = (TextView)v
              .findViewById(R.id.item_hight_score_tv_score);
          holder.scoreView.setTypeface(face);
          v.setTag(holder);
        } else {
          v = convertView;

        }
        ScoreViewHolder holder = (ScoreViewHolder)v.getTag();

        holder.nameView.setText(record.name);
        // Adding an empty string turns the int score into text; passing the bare int to setText
        // would make it be read as a string resource id.
        holder.scoreView.setText(record.score + "");

      } catch (Exception e) {
        e.printStackTrace();
      }
      return v;
    }

  }

  /**
   * Gson fills entries from the JSON array under the key "user", and each element's "fullname" and
   * "score" keys fill ScoreEntry.
   */
  class ScoreList {
    @SerializedName("user")
    public List<ScoreEntry> entries;
  }

  class ScoreEntry {
    @SerializedName("fullname")
    public String name;
    @SerializedName("score")
    public int score;
  }
}
