/*
 * Shows a freshly loaded ad holder in the owner's container, replacing whatever holder was shown
 * before. onSuccess destroys the previous holder, puts the new holder's anchor view in the emptied
 * container, and may add an overlay control pinned to the top corner. It then attaches the owner,
 * applies the owner's minimum size, registers a HolderListener and tells the holder it is shown.
 * onFailure only forgets the current holder.
 */
package app.core;

import android.widget.RelativeLayout;

import com.google.android.gms.ads.internal.overlay.zzq;
import com.google.android.gms.ads.internal.overlay.zzr;
import com.google.android.gms.ads.internal.zzt;

public final class AdLoadCallback implements LoadCallback {
   public final AdViewHolder owner;

   @Override
   public final void onSuccess(Object result) {
      ViewComponentHolder holder = (ViewComponentHolder)result;
      AdComponent previous = this.owner.currentHolder;
      // The old holder is destroyed before the owner's reference is overwritten, because after
      // this call the owner no longer points to it.
      if(previous != null) {
         previous.destroy();
      }

      this.owner.currentHolder = holder;
      this.owner.container.removeAllViews();
      this.owner.container.addView(holder.anchorView, zzt.zzq().zzj());
      // Overlay controls are added for preloaded holders or while below the inline limit
      if(holder.isPreloaded || this.owner.adSettings.loadCount < ConfigRegistry.INSTANCE.values.get(ConfigKeys.INLINE_LIMIT).intValue()) {
         boolean ownerReady = holder.isOwnerReady();
         int margin = ConfigRegistry.INSTANCE.values.get(ConfigKeys.INLINE_MARGIN).intValue();
         zzq overlayParams = new zzq();
         overlayParams.zzd = 50;
         // The margin goes into exactly one of zza and zzb: zza when the owner is ready, zzb
         // otherwise; zzc always gets it.
         overlayParams.zza = ownerReady ? margin : 0;
         overlayParams.zzb = ownerReady ? 0 : margin;
         overlayParams.zzc = margin;
         zzr overlay = new zzr(this.owner.context, overlayParams, this.owner);
         // -2 is RelativeLayout WRAP_CONTENT, and rule 10 is ALIGN_PARENT_TOP.
         RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
         params.addRule(10);
         byte alignRule;
         // 11 is ALIGN_PARENT_RIGHT and 9 is ALIGN_PARENT_LEFT, so the overlay sits top-right for
         // a ready owner and top-left otherwise.
         if(holder.isOwnerReady()) {
            alignRule = 11;
         } else {
            alignRule = 9;
         }

         params.addRule(alignRule);
         boolean playable;
         // The overlay is marked playable only when inline play is supported and the holder is not
         // muted.
         if(holder.ownerRef.isInlinePlayable() && !holder.isMuted) {
            playable = true;
         } else {
            playable = false;
         }

         overlay.zzb(playable);
         this.owner.container.addView(overlay, params);
      }

      holder.ownerRef.attach(this.owner);
      this.owner.container.setMinimumHeight(AdViewHolder.getDimensions(this.owner).height);
      this.owner.container.setMinimumWidth(AdViewHolder.getDimensions(this.owner).width);
      this.owner.listeners.add(new HolderListener(holder, this.owner));
      holder.notifyShown();
   }

   public AdLoadCallback(AdViewHolder owner) {
      this.owner = owner;
   }

   @Override
   public final void onFailure() {
      // The views already in the container are left as they are; only the reference to the holder
      // is cleared.
      this.owner.currentHolder = null;
   }
}
