/*
 * Reuses GreetingCardActivity's editor, but does not hand the card back to the caller. It copies
 * the finished card into AnniversaryManager.selectedAnniversary and opens
 * AnniversaryPicPreviewActivity in add mode. Only an OK result from that preview makes this screen
 * return OK and close, which the caller reads as a finished edit.
 */
package com.obrilor.remotecontrol.tools.familyanniversary;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.obrilor.remotecontrol.model.AnniversaryInfo;
import com.obrilor.remotecontrol.tools.greetingcard.GreetingCardActivity;
import com.obrilor.remotecontrol.tools.greetingcard.GreetingCardData;

import java.io.File;

/**
 * 亲情纪念日用贺卡编辑界面。<br>
 * 编辑完成后跳转图片预览。
 */
public class AnniversaryGCEditActivity extends GreetingCardActivity {
    /**
     * Has the same number as the caller's REQUEST_EDIT, but here it marks the preview screen's
     * result.
     */
    private final int REQUEST_EDIT = 103;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 预览界面返回
        if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void finishWithResult(GreetingCardData info) {
        // A card without an image path is ignored, so the editor stays open and the anniversary is
        // left unchanged.
        if (null == info || TextUtils.isEmpty(info.getImagePath())) {
            return;
        }
        AnniversaryInfo selected = AnniversaryManager.selectedAnniversary;
        if (null != selected) {
            selected.setMsgType(AnniversaryInfo.TYPE_GREETING_CARD);
            AnniversaryManager.selectedAnniversary.setFrom(info.getFrom());
            AnniversaryManager.selectedAnniversary.setTo(info.getTo());
            AnniversaryManager.selectedAnniversary.setDescription(info.getContent());
            AnniversaryManager.selectedAnniversary.setCardType(info.getCardType());
            AnniversaryManager.selectedAnniversary.setImgPath(info.getImagePath());
            File file = new File(info.getImagePath());
            // When the image file is missing, the name and size are set to an empty string and 0,
            // so values from an earlier picture are not kept.
            if (file.exists()) {
                AnniversaryManager.selectedAnniversary.setImgName(file.getName());
                AnniversaryManager.selectedAnniversary.setImgFileLen(file.length());

            } else {
                AnniversaryManager.selectedAnniversary.setImgName("");
                AnniversaryManager.selectedAnniversary.setImgFileLen(0L);
            }


            openPicPreview();
        }
    }

    private void openPicPreview() {
        AnniversaryPicPreviewActivity.startForResult(this, AnniversaryPicPreviewActivity.ACTION_ADD, REQUEST_EDIT);
    }
}
