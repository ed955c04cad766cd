/*
 * Opens an image browser. startBrowse puts an ImagesBrowseModel into the intent under
 * "image_browse_object" and launches this activity, and onCreate then hosts an ImageBrowseFragment
 * in content_frame. The same images_detail animation pair runs when the screen opens and when back
 * closes it.
 */
package com.sina.sinaraider.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.ImageBrowseFragment;
import com.sina.sinaraider.returnmodel.ImagesBrowseModel;
import com.sina.sinaraider.support.R;

public class ImageBrowseActivity extends BaseActivity {
    private ImageBrowseFragment imageBrowseFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.images_detail_newsdetail_in,R.anim.images_detail_newsdetail_out);
        setContentView(R.layout.content_frame);
        addFragment();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // finish() comes first, then the enter/exit pair from onCreate is replayed, and the
            // key is consumed.
            finish();
            overridePendingTransition(R.anim.images_detail_newsdetail_in,R.anim.images_detail_newsdetail_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Each call creates a new fragment and adds it to content_frame.
     */
    private void addFragment(){
        imageBrowseFragment = new ImageBrowseFragment();
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.content_frame,imageBrowseFragment);
        fragmentTransaction.commit();
    }
    
    /**
     * The model travels as an intent extra, so for putExtra to accept it ImagesBrowseModel has to
     * be Serializable or Parcelable. The key "image_browse_object" must match the one the reading
     * side uses.
     */
    public static void startBrowse(Context context,ImagesBrowseModel imageBrowseModel){
        Intent intent = new Intent(context,ImageBrowseActivity.class);
        intent.putExtra("image_browse_object", imageBrowseModel);
        context.startActivity(intent);
    }
}
