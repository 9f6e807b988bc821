/*
 * Holds one Object target and one int mode whose meaning depends on which constructor ran, and
 * serves several unrelated roles from them. As a factory it turns a default target and mode into a
 * protobuf field descriptor, a text recognizer client or a text detector. As a Glide transcoder it
 * compresses a bitmap to bytes. As a dialog builder its target is a DialogParams that createDialog
 * copies into a fresh ClickItem, and as a pattern pool its target is a LinkedHashMap. Each method
 * casts target to the type it expects, so callers must use only the methods that match their
 * constructor.
 */
package app.receivers;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertController;

import app.database.TextRecognizerClient;
import app.encoding.ProtobufFieldInfo;
import app.metrics.TextDetector;
import app.viewaction.ViewClickListener;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.facebook.appevents.FlushResult;
import com.google.android.gms.internal.mlkit_vision_common.zzah;
import com.google.android.gms.internal.mlkit_vision_text_common.zzcz;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.encoders.proto.Protobuf;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;

/**
 *  Dialog builder, bitmap-to-bytes transcoder and protobuf field builder in one class;
 *  target and mode are read according to the role.
 */
public class FeatureRegistry implements ViewClickListener, ResourceTranscoder<Bitmap, byte[]> {
    /**
     * Role-dependent payload: a default encoding, a compress format, a BottomSheetBehavior, a
     * DialogParams or a map, cast back by each method that reads it.
     */
    public Object target;
    /**
     * Role-dependent integer: compress quality, the value passed to the bottom sheet on a click,
     * the first argument of each built object, or a theme resource id.
     */
    public int mode;

    public FeatureRegistry(Object target, int mode){
        initTarget(target, mode);
    }

    private void initTarget(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    /**
     * Type 10 selects Protobuf.IntEncoding.DEFAULT and leaves mode at 0, so buildEncoder on this
     * instance yields new ProtobufFieldInfo(0, DEFAULT).
     */
    public static FeatureRegistry create(){
        return new FeatureRegistry(10);
    }
    public FeatureRegistry(int type){
        initDefault(type);
    }
    // Picks the default target for the given role; any other type selects JPEG at quality 100.
    private void initDefault(int type){
        // Cases 5, 6, 7 and 10 set only target, so mode keeps its default of 0; only the JPEG
        // branch sets mode, to 100.
        switch (type){
            case 5: this.target = FlushResult.SUCCESS; break;
            case 6: this.target = zzah.DEFAULT; break;
            case 7: this.target = zzcz.DEFAULT; break;
            case 10: this.target = Protobuf.IntEncoding.DEFAULT; break;
            default:
                initTarget(Bitmap.CompressFormat.JPEG, 100);
                break;
        }
    }
    /**
     * Must be called on an instance created with the matching type (10 here, then 6 and 7 for the
     * next two); any other target makes the cast throw ClassCastException.
     */
    public final ProtobufFieldInfo buildEncoder(){return new ProtobufFieldInfo(this.mode, (Protobuf.IntEncoding) this.target);}
    public final TextRecognizerClient buildClient() {return new TextRecognizerClient(this.mode, (zzah) this.target); }
    public final TextDetector buildDetector() {return new TextDetector(this.mode, (zzcz) this.target); }
    /**
     * Passes mode to the BottomSheetBehavior held in target and always reports the click as
     * handled.
     */
    @Override
    public final boolean onViewClick(View view) {
        ((BottomSheetBehavior) this.target).D(this.mode);
        return true;
    }
    @Override
    public final Resource<byte[]> transcode(Resource<Bitmap> resource, Options options) {
        // Target is the compress format and mode is the quality, so an instance built with an
        // unlisted type compresses to JPEG at quality 100.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // 原始Bitmap
        Bitmap bitmap = resource.get();
        // 结果数据的压缩
        // 压缩的结果数据输出到指定流中
        bitmap.compress((Bitmap.CompressFormat) this.target, this.mode, byteArrayOutputStream);
        // The source bitmap is released right after compression; only the byte copy in the
        // returned BytesResource survives.
        resource.recycle();
        return new BytesResource(byteArrayOutputStream.toByteArray());
    }





    // DialogBuilder
    public FeatureRegistry(Context context) {
        // The theme resolved here is passed as themeResId, so the two-argument constructor
        // resolves it a second time.
        this(context, ClickItem.resolveTheme(context, 0));
    }

    public FeatureRegistry(Context context, int themeResId) {
        // The wrapper context uses the resolved theme, while mode keeps the raw themeResId that
        // createDialog passes to ClickItem.
        this.target = new DialogParams(new ContextThemeWrapper(context, ClickItem.resolveTheme(context, themeResId)));
        this.mode = themeResId;
    }
    /**
     * Builds a new ClickItem on every call by copying the non-null DialogParams fields into its
     * controller, and updates any views the controller already holds.
     */
    public ClickItem createDialog() {
        ClickItem dialog = new ClickItem(((DialogParams) this.target).context, this.mode);
        DialogController controller = dialog.controller;
        // A custom title view takes precedence; when it is set, the title and icon are skipped.
        if ((((DialogParams) this.target).customTitleView != null)) {
            controller.customTitleView = ((DialogParams) this.target).customTitleView;
        } else {
            if ((((DialogParams) this.target).title != null)) {
                controller.title = ((DialogParams) this.target).title;
                if ((controller.titleView != null)) {
                    controller.titleView.setText(((DialogParams) this.target).title);
                }
            }
            if ((((DialogParams) this.target).icon != null)) {
                controller.icon = ((DialogParams) this.target).icon;
                controller.iconId = 0;
                if ((controller.iconView != null)) {
                    controller.iconView.setVisibility(View.VISIBLE);
                    controller.iconView.setImageDrawable(((DialogParams) this.target).icon);
                }
            }
        }
        if ((((DialogParams) this.target).message != null)) {
            controller.message = ((DialogParams) this.target).message;
            if ((controller.messageView != null)) {
                controller.messageView.setText(((DialogParams) this.target).message);
            }
        }
        if ((((DialogParams) this.target).positiveButtonText != null)) {
            controller.setButton(DialogInterface.BUTTON_POSITIVE, ((DialogParams) this.target).positiveButtonText, ((DialogParams) this.target).positiveButtonListener);
        }
        if ((((DialogParams) this.target).negativeButtonText != null)) {
            controller.setButton(DialogInterface.BUTTON_NEGATIVE, ((DialogParams) this.target).negativeButtonText, ((DialogParams) this.target).negativeButtonListener);
        }
        if ((((DialogParams) this.target).neutralButtonText != null)) {
            controller.setButton(DialogInterface.BUTTON_NEUTRAL, ((DialogParams) this.target).neutralButtonText, ((DialogParams) this.target).neutralButtonListener);
        }
        // A list is built when items or an adapter is present; a supplied adapter wins, and
        // otherwise the items are wrapped in a CharSequenceAdapter that uses text1 and the layout
        // chosen by checked.
        if ((((DialogParams) this.target).items != null) || (((DialogParams) this.target).adapter != null)) {
            AlertController.RecycleListView listView = (AlertController.RecycleListView) ((DialogParams) this.target).inflater.inflate(controller.listItemLayout, null);
            ListAdapter listAdapter;
            int listItemLayout = ((DialogParams) this.target).checked ? controller.multiChoiceItemLayout : controller.singleChoiceItemLayout;
            if (((DialogParams) this.target).adapter != null) {
                listAdapter = ((DialogParams) this.target).adapter;
            } else {
                listAdapter = new CharSequenceAdapter(((DialogParams) this.target).context, listItemLayout, android.R.id.text1, ((DialogParams) this.target).items);
            }
            controller.adapter = listAdapter;
            controller.checkedItem = ((DialogParams) this.target).checkedItem;

            if ((((DialogParams) this.target).onItemClickListener != null)) {
                listView.setOnItemClickListener(new ItemClickListener(0, (DialogParams) this.target, controller));
            }

            if ((((DialogParams) this.target).checked)) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            }

            controller.listView = listView;
        }

        // A concrete view wins over layoutResId; when only a layout id is given, the id is stored
        // in viewSpacingLeft and the view is cleared.
        if ((((DialogParams) this.target).view != null)) {
            controller.view = ((DialogParams) this.target).view;
            controller.viewSpacingLeft = 0;
            controller.viewSpacingSpecified = false;
        } else if ((((DialogParams) this.target).layoutResId != 0)) {
            controller.view = null;
            controller.viewSpacingLeft = ((DialogParams) this.target).layoutResId;
            controller.viewSpacingSpecified = false;
        }

        // A cancelable dialog also cancels on a touch outside it; a non-cancelable one only gets
        // setCancelable(false).
        dialog.setCancelable(((DialogParams) this.target).cancelable);
        if ((((DialogParams) this.target).cancelable)) {
            dialog.setCanceledOnTouchOutside(true);
        }
        // The cancel and dismiss listeners are always reset to null, so the only listener this
        // builder installs on the dialog is the key listener.
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        if ((((DialogParams) target).onKeyListener != null)) {
            dialog.setOnKeyListener(((DialogParams) target).onKeyListener);
        }
        return dialog;
    }

    public final ClickItem showDialog() {
        ClickItem dialog = this.createDialog();
        dialog.show();
        return dialog;
    }

    /**
     * Leaves target null and mode 0; the pattern pool role needs target set to a LinkedHashMap
     * before putPattern, which synchronizes on this instance.
     */
    public FeatureRegistry(){}

    // Patternpool
    public final synchronized void putPattern(Object key, Pattern pattern) {
        ((LinkedHashMap) this.target).put(key, pattern);
    }
}
