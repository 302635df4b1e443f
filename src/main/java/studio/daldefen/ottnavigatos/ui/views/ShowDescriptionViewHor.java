/*
 * Horizontal variant of the show description view. It supplies its own layout and sizes the
 * holder, video preview and poster in dp, converted to pixels through ProviderMenus.
 * setLargePreview doubles every dimension when the large flag is set. updateMediaSizes does two
 * one-time setups, each guarded by its own initialized flag: it prepares the video preview surface
 * and gives the poster its size.
 */
package studio.daldefen.ottnavigatos.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.text.index.ProviderMenus;

import studio.daldefen.ottnavigatos.R;

public final class ShowDescriptionViewHor extends ShowDescriptionView {
   public ShowDescriptionViewHor(Context context, AttributeSet set) {
      super(context, set, 0);
   }

   @Override
   public int getLayoutId() {
      return R.layout.show_desc_view_h;
   }

   @Override
   public void setLargePreview(boolean largePreview) {
      this.set_largePreview(largePreview);
      View holder = this.getHolder();
      ViewGroup.LayoutParams holderParams = holder.getLayoutParams();
      ProviderMenus menus = ProviderMenus.INSTANCE;
      // The holder height is 440 dp for a large preview and 220 dp otherwise.
      holderParams.height = menus.dpToPx(this.get_largePreview() ? 440 : 220);
      holder.setLayoutParams(holderParams);

      SurfaceView videoPreview = this.getVideo_preview();
      ViewGroup.LayoutParams previewParams;
      if (videoPreview != null) {
         previewParams = videoPreview.getLayoutParams();
      } else {
         previewParams = null;
      }

      if (previewParams != null) {
         // The preview is 440×240 dp for a large preview and 220×120 dp otherwise, the same shape
         // at both sizes.
         previewParams.width = menus.dpToPx(!this.get_largePreview() ? 220 : 440);
      }

      if (previewParams != null) {
         previewParams.height = menus.dpToPx(this.get_largePreview() ? 240 : 120);
      }

      SurfaceView preview = this.getVideo_preview();
      if (preview != null) {
         preview.setLayoutParams(previewParams);
      }

      ImageView poster = this.getPoster();
      if (poster != null) {
         ViewGroup.LayoutParams posterParams = poster.getLayoutParams();
         if (posterParams != null) {
            // In this method the poster is square, 240 dp for a large preview and 120 dp
            // otherwise.
            posterParams.width = menus.dpToPx(this.get_largePreview() ? 240 : 120);
            posterParams.height = menus.dpToPx(!this.get_largePreview() ? 120 : 240);
            this.getPoster().setLayoutParams(posterParams);
         }
      }

   }

   @Override
   public void updateMediaSizes() {
      // The video preview is prepared once: it must be allowed, requested and present, and not yet
      // initialized.
      if (this.getVideoPreviewAllowed() && Boolean.TRUE.equals(this.getShowVideoPreview()) && this.getVideo_preview() != null && !this.getMediaVideoSizeInitialized()) {
         this.setMediaVideoSizeInitialized(true);
         // The preview surface is layered as a media overlay and starts fully transparent, even
         // though it is made visible.
         this.getVideo_preview().setZOrderMediaOverlay(true);
         this.getVideo_preview().setAlpha(0.0F);
         this.getVideo_preview().setVisibility(0);
      }

      if (!this.getMediaSizeInitialized()) {
         ImageView poster = this.getPoster();
         if (poster != null) {
            ViewGroup.LayoutParams posterParams = poster.getLayoutParams();
            if (posterParams != null) {
               ProviderMenus menus = ProviderMenus.INSTANCE;
               // On first sizing the poster takes the preview's 440×240 or 220×120 dp. The flag is
               // set only once that succeeds, so a poster without layout params is retried on the
               // next call.
               posterParams.width = menus.dpToPx(this.get_largePreview() ? 440 : 220);
               posterParams.height = menus.dpToPx(this.get_largePreview() ? 240 : 120);
               this.getPoster().setLayoutParams(posterParams);
               this.setMediaSizeInitialized(true);
            }
         }

      }
   }
}
