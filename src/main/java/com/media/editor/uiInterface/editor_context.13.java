package com.media.editor.uiInterface;

import android.text.TextUtils;
import com.badlogic.utils.Logger2;
import com.media.editor.fragment.FrameSlideFragment;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.video.EditorController;
import com.media.editor.video.IEditorControl;
import com.media.editor.video.IFrameControl;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.ISettingControl;
import com.media.editor.video.IStickersControl;
import com.media.editor.video.data.BothAudioSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.qihoo.vue.configs.QhEffectFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps stickers bound to media clips on the timeline. Each binding stores a snapshot of where the
 * clip and the sticker sit, both on the shared axis and inside the clip's own source time, so
 * later edits can be measured against it.
 */
public class editor_context implements IPlayerControl, IEditorControl, IStickersControl, IFrameControl, ISettingControl, com.media.editor.material.StickerEditor{

	private static final String TAG = "editor_context";


	public static final String BLACK_COLOR = "#ff000000";
	List<MediaData> mediaList;
	private PIPEditor pipEditor;
	private int peVersion = 0;
	private int mode;
	private List<StickerObject> pendingStickers;

	private boolean isPlayingFlag;
	private long deleteAudioStartTime ;

	public enum UpdateBindingPositionType {
		Normal,
		MdClip,
		MdExchange,
		MdSplit,
		MdCopy,
		MdDelete,
		CutTo,
		SpeedChange,
		SubtitleClip,
		SubtitleSplit,
		SubtitleMove,
	}

	public enum BindingType {
		NewAdd,
		SubtitleMove,
		MdClip,
		Recover,
		SpeedChange,
		TargetMd,
	}

	/**
	 * Writes a fresh binding snapshot. It must run after the sticker's axis times are final,
	 * because the axis fields below are copied from the sticker as it stands.
	 */
	private void bindToMediaData(BindingType hBindingType, BothAudioSticker sticker, MediaData hMediaData, long startTime_to_axis, long endTime_to_axis) {

		Logger2.i("wjw02", "191119q-editor_context-updateBindingToBaseSticker-BindingType->" + hBindingType
				+ "-hMediaData.getId()->" + hMediaData.getId() + "-hMediaData.getBindingId()->" + hMediaData.getBindingId()
				+ "-getIndex->" + sticker.getIndex() + "-sticker.getBindingId()->" + sticker.getBindingId());

		// For a speed change, the axis start is first rebuilt from the stored offset inside the
		// clip, keeping the duration. For example, offset 5000 with clip beginTime 2000 and clip
		// axis start 10000 gives 13000.
		if (BindingType.SpeedChange == hBindingType) {

			long self_startTime_to_axis01 = sticker.getBinding_self_startTime_to_md() - hMediaData.beginTime + startTime_to_axis;
			long self_duration01 = sticker.getDuration();
			sticker.setStartTime(self_startTime_to_axis01);
			sticker.setEndTime(self_startTime_to_axis01 + self_duration01);
		}

		long selfStartTime_to_axis = sticker.getStartTime();
		// The sticker's start in clip source time. For example, beginTime 2000 with sticker start
		// 13000 and clip axis start 10000 gives 5000. The end scales the duration by the clip
		// speed: 3000 at speed 2.0 gives 5000 + 1500 = 6500.
		long binding_self_startTime = hMediaData.beginTime + (selfStartTime_to_axis - startTime_to_axis);
		long binding_self_endTime = (long) ((sticker.getDuration()) / hMediaData.dbSpeed) + binding_self_startTime;


		// Only a clip of type 0 marks the binding as video.
		sticker.setBindingVideo(hMediaData.type == 0);
		sticker.setBinding_md_startTime_to_axis(startTime_to_axis);
		sticker.setBinding_md_endTime_to_axis(endTime_to_axis);

		sticker.setBinding_md_startTime_to_md(hMediaData.beginTime);
		sticker.setBinding_md_endTime_to_md(hMediaData.endTime);

		sticker.setBinding_self_startTime_to_md(binding_self_startTime);
		sticker.setBinding_self_endTime_to_md(binding_self_endTime);

		sticker.setBinding_self_startTime_to_axis(sticker.getStartTime());
		sticker.setBinding_self_endTime_to_axis(sticker.getEndTime());

		sticker.setBinding_self_startTime_to_self(sticker.getPlayOffsetTime());


		// The sticker is re-keyed only when the clip has a non-empty id that differs from its own.
		// Both branches add it to the clip's binding list.
		if (!TextUtils.isEmpty(hMediaData.getId()) && !hMediaData.getId().equals(sticker.getBindingId())) {
			sticker.setBindingId(hMediaData.getId());
			hMediaData.add_binding(sticker);
		} else {
			hMediaData.add_binding(sticker);
			Logger2.e("wjw02", "191119q-editor_context-updateBindingToBaseSticker-else-hMediaData.getId()->" + hMediaData.getId() + "-sticker.getBindingId()->" + sticker.getBindingId());
		}
	}


	/**
	 * Binds the sticker to the clip whose axis range holds its start. Ranges are half-open. It
	 * returns false and drops the binding when no clip matches, and that includes an empty media
	 * list.
	 */
	public boolean appointBinding(BothAudioSticker sticker) {

		Logger2.i("wjw02", "191119q-editor_context-appointBinding-getBindingId->" + sticker.getBindingId());


		long selfStartTime_to_axis = sticker.getStartTime();
		long md_startTime_to_axis = 0, md_endTime_to_axis = 0;
		int index_md = -1;
		for (MediaData hMediaData : mediaList) {
			index_md++;

			// The previous clip's range goes in so the next one can be derived from it. Clips must
			// be walked in order, with index_md advanced before the call.
			long[] axis = {md_startTime_to_axis, md_endTime_to_axis};
			editor_context.getInstance().computeAxisRange(index_md, hMediaData, axis);
			md_startTime_to_axis = axis[0];
			md_endTime_to_axis = axis[1];

			// the last clip also accepts a sticker starting exactly at its end
			long md_endBound = index_md + 1 == mediaList.size() ? md_endTime_to_axis + 1 : md_endTime_to_axis;

			if (selfStartTime_to_axis >= md_startTime_to_axis && selfStartTime_to_axis < md_endBound) {

				bindToMediaData(BindingType.NewAdd, sticker, hMediaData, md_startTime_to_axis, md_endTime_to_axis);
				return true;
			}
		}

		Logger2.e("wjw02", "191119q-editor_context-appointBinding-setBindingId('')-error->");

		removeBinding(sticker);
		return false;
	}

	/**
	 * During undo/redo, or when the flag marks a speed change, the sticker is only queued once in
	 * pendingStickers. Otherwise an unbound sticker (empty id) gets a fresh time-based binding and
	 * a bound one is recovered. Any exception, including one from a null binding id, is printed
	 * and swallowed, and the sticker stays as it was.
	 */
	public void addRecoverBindingSticker(StickerObject sticerObj, boolean... aa) {
		boolean isSpeedChange = aa != null && aa.length > 0 && aa[0];

		Logger2.e("wjw02", "191119q-editor_context-addRecoverBindingSticker-01->");

		if (EditorController.getInstance().mReUndoType != EditorController.ReUndoType.nothing || isSpeedChange) {
			if (!pendingStickers.contains(sticerObj)) {
				pendingStickers.add(sticerObj);
			}
		} else {
			if (sticerObj instanceof BothAudioSticker) {
				try {
					BothAudioSticker sticker = (BothAudioSticker) sticerObj;
					if (sticker.getBindingId().equals("")) {
						appointBinding(sticker);
					} else {
						recoverBinding(sticerObj);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void recoverBinding(StickerObject stickerObj) {

		recoverBindingTo(stickerObj, null, null);
	}

	/**
	 * Matches in three ways. A non-empty targetMdId binds to that clip whatever the time.
	 * Otherwise a clip with the same binding id binds when playing, or when the start is near its
	 * range. Otherwise a clip whose id equals the sticker's binding id binds as a speed change. If
	 * none matches, binding by time is the fallback.
	 */
	public void recoverBindingTo(StickerObject stickerObj, String targetMdId, UpdateBindingPositionType peType, boolean... parmFiltFlag) {

		Logger2.i("wjw02", "191119q-editor_context-recoverBinding-01-hStickerObject->" + stickerObj + "-targetMdId->" + targetMdId);

		// The flag defaults to true when absent. Passing false lets the id match below bind even
		// when not playing.
		boolean fileTolist_mark = parmFiltFlag == null || parmFiltFlag.length <= 0 || parmFiltFlag[0];

		if (!(stickerObj instanceof BothAudioSticker)) {
			return;
		}

		BothAudioSticker sticker = (BothAudioSticker) stickerObj;

		Logger2.i("wjw02", "191119q-editor_context-recoverBinding-fileTolist_mark->" + fileTolist_mark
				+ "-getBindingId->" + sticker.getBindingId());

		int index_md = -1;

		long selfStartTime_to_axis = sticker.getStartTime();
		long md_startTime_to_axis = 0, md_endTime_to_axis = 0;

		for (MediaData hMediaData : mediaList) {

			index_md++;

			long[] axis = {md_startTime_to_axis, md_endTime_to_axis};
			editor_context.getInstance().computeAxisRange(index_md, hMediaData, axis);
			md_startTime_to_axis = axis[0];
			md_endTime_to_axis = axis[1];

			logMediaAndSticker(hMediaData, null);

			Logger2.i("wjw02", "191119q-editor_context-recoverBinding-startTime_to_axis->" + md_startTime_to_axis + "-endTime_to_axis->" + md_endTime_to_axis
					+ "-hMediaData.getBindingId()->" + hMediaData.getBindingId() + "-sticker.getBindingId()->" + sticker.getBindingId());

			if (targetMdId != null && !targetMdId.equals("")) {
				if (targetMdId.equals(hMediaData.getId())) {

					hMediaData.add_binding(sticker);

					bindToMediaData(BindingType.TargetMd, sticker, hMediaData, md_startTime_to_axis, md_endTime_to_axis);

					return;
				}
			} else if (!TextUtils.isEmpty(hMediaData.getBindingId()) && hMediaData.getBindingId().equals(sticker.getBindingId())) {

				BindingType hBindingType;
				if (isPlayingFlag) {
					hBindingType = BindingType.SpeedChange;
				} else if (selfStartTime_to_axis >= md_startTime_to_axis - 3 && selfStartTime_to_axis < md_endTime_to_axis + 2) {
					hBindingType = BindingType.Recover;
				} else {
					hBindingType = null;
				}
				Logger2.i("wjw02", "191119q-editor_context-recoverBinding-willBindingType->" + hBindingType);
				if (hBindingType != null) {

					hMediaData.add_binding(sticker);

					bindToMediaData(hBindingType, sticker, hMediaData, md_startTime_to_axis, md_endTime_to_axis);
					return;
				}
			} else {

				// On a split, the scan stops at the first clip that neither shares the binding id
				// nor holds the sticker start, and control falls through to binding by time.
				if (peType != null && peType == UpdateBindingPositionType.MdSplit && (selfStartTime_to_axis < md_startTime_to_axis || selfStartTime_to_axis > md_endTime_to_axis)) {
					break;
				}

				if ((isPlayingFlag || (!fileTolist_mark))
						&& !TextUtils.isEmpty(hMediaData.getId()) && hMediaData.getId().equals(sticker.getBindingId())) {
					hMediaData.add_binding(sticker);
					bindToMediaData(BindingType.SpeedChange, sticker, hMediaData, md_startTime_to_axis, md_endTime_to_axis);
					return;
				}
			}

		}

		Logger2.e("wjw02", "191119q-editor_context-recoverBinding-error");

		if (!appointBinding(sticker)) {
			Logger2.e("wjw02", "191119q-editor_context-recoverBinding-last-error");
		}
	}

	/**
	 * Positions the effect filter in the bound clip's source time. For example, sticker start
	 * 12000, clip axis start 10000 and beginTime 2000 give begin 4000; duration 1500 gives end
	 * 5500, with no speed scaling. It does nothing if no clip id matches.
	 */
	public void updateEffectSticker(FrameSlideFragment slideFragment, EffectSticker mEffectSticker) {

		Logger2.i("wjw02", "191119q-editor_context-updateEffectSticker-mEffectSticker->" + mEffectSticker);

		if (mEffectSticker == null) {
			return;
		}
		if (mEffectSticker.getQhEffectFilter() == null) {
			Logger2.e("wjw02", "191119q-editor_context-updateEffectSticker-error11-(mQhEffectFilter == null)->");
			return;
		}
		int index_md = -1;

		long md_startTime_to_axis = 0, md_endTime_to_axis = 0;

		for (MediaData hMediaData : mediaList) {

			index_md++;
			long[] axis = {md_startTime_to_axis, md_endTime_to_axis};
			editor_context.getInstance().computeAxisRange(index_md, hMediaData, axis);
			md_startTime_to_axis = axis[0];
			md_endTime_to_axis = axis[1];

			if (!TextUtils.isEmpty(hMediaData.getId()) && hMediaData.getId().equals(mEffectSticker.getBindingId())) {
				QhEffectFilter hQhEffectFilter = mEffectSticker.getQhEffectFilter();

				if (hQhEffectFilter == null) {
					Logger2.e("wjw02", "191119q-editor_context-updateEffectSticker-error-(mQhEffectFilter == null)->");
					return;
				}
				hQhEffectFilter.beginTime = mEffectSticker.getStartTime() - md_startTime_to_axis + hMediaData.beginTime;
				hQhEffectFilter.endTime = hQhEffectFilter.beginTime + mEffectSticker.getDuration();
				hQhEffectFilter.effectSticker = mEffectSticker;

				if (slideFragment != null) {
					slideFragment.onStickerChanged(null);
				}

				addEffect2(hMediaData, hQhEffectFilter, mEffectSticker);
				return;
			}
		}
		Logger2.i("wjw02", "191119q-editor_context-updateEffectSticker-99-error->");
	}

	/**
	 * Only the clip at index has its stickers re-matched, with the flag set to false. Any other
	 * type, or an index outside the list, goes straight to the full position update.
	 */
	public void updateBindingByMdSplit(UpdateBindingPositionType type, int index, FrameSlideFragment slideFragment, OnEditPopListener mADAPopListener, SubtitleView edittext) {

		Logger2.e("wjw02", "191119q-editor_context-updateBindingByMdSplit-index_targetMd->" + index);

		int index_md = -1;
		for (MediaData data : mediaList) {

			index_md++;
			if (index == index_md && index_md >= 0) {

				List<StickerObject> backList = data.get_bindingList();

				for (StickerObject stickerObj : backList) {
					if (type == UpdateBindingPositionType.MdSplit) {
						recoverBindingTo(stickerObj, null, type, false);
					}
				}
			}
		}

		updateBindingPosition(type, slideFragment, mADAPopListener, edittext);
	}

	/**
	 * Deletes every sticker bound to this clip's id. A failure on one sticker is printed and the
	 * rest still run. A null clip is a no-op.
	 */
	public void updateBindingByMdDelete(UpdateBindingPositionType type, MediaData data, FrameSlideFragment slideFragment, OnEditPopListener mADAPopListener, SubtitleView edittext) {

		Logger2.e("wjw02", "191119q-editor_context-updateBindingByMdDelete-md->" + data);

		if (data == null) {
			return;
		}
		List<StickerObject> backList = data.get_bindingList();
		for (StickerObject hStickerObject : backList) {

			try {
				if (((BothAudioSticker) hStickerObject).getBindingId().equals(data.getId())) {

					deleteSticker(slideFragment, mADAPopListener, edittext, (BothAudioSticker) hStickerObject);

					Logger2.e("wjw02", "191119q-editor_context-updateBindingByMdDelete-hStickerObject->" + hStickerObject);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger2.e("wjw02", "191119q-editor_context-updateBindingByMdDelete-Exception->" + e.getMessage());
			}
		}
	}

	public void updateBindingPosition(UpdateBindingPositionType type,
	                                  FrameSlideFragment slideFragment, OnEditPopListener mADAPopListener, SubtitleView edittext, boolean... aa) {

		// Seeks to index 1 by default.
		updateBindingPositionAt(type, slideFragment, mADAPopListener, edittext, 1, aa);
	}

	/**
	 * Compares each bound sticker's snapshot with the clip's current ranges and moves, trims or
	 * deletes it to follow the edit. slideFragment must be non-null.
	 */
	public void updateBindingPositionAt(UpdateBindingPositionType type,
	                                    FrameSlideFragment slideFragment, OnEditPopListener mADAPopListener, SubtitleView edittext, int seekToIndex, boolean... aa) {

		Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-01->");

		long md_startTime_to_axis = 0, md_endTime_to_axis = 0;
		int index_md = -1;
		for (MediaData hMediaData : mediaList) {

			index_md++;
			long[] axis = {md_startTime_to_axis, md_endTime_to_axis};
			editor_context.getInstance().computeAxisRange(index_md, hMediaData, axis);
			md_startTime_to_axis = axis[0];
			md_endTime_to_axis = axis[1];

			// Rebuilt list of this clip's stickers. Entries that are not BothAudioSticker, have
			// another id or are deleted are left out, and so are dropped by replace_binding.
			List<StickerObject> backupList = new ArrayList<>();
			Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-for-index_md->" + index_md);
			int index = -1;
			for (StickerObject hStickerObject : hMediaData.get_bindingList()) {
				index++;
				if (hStickerObject instanceof BothAudioSticker) {

					BothAudioSticker hBothAudioSticker = (BothAudioSticker) hStickerObject;
					if (!TextUtils.isEmpty(hBothAudioSticker.getBindingId()) && hBothAudioSticker.getBindingId().equals(hMediaData.getId())) {

						backupList.add(hStickerObject);

						if (TextUtils.isEmpty(hBothAudioSticker.getBindingId())) {
							Logger2.e("wjw02", "191119q-editor_context-updateBindingPosition-for-for-continue2-index->" + index + "-getBindingId()->" + hBothAudioSticker.getBindingId());
							continue;
						}
						Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-for-for-do-index->" + index + "-getBindingId()->" + hBothAudioSticker.getBindingId()
								+ "\n-md_startTime_to_axis->" + md_startTime_to_axis + "-UpdateBindingPositionType->" + type + "-md_endTime_to_axis->" + md_endTime_to_axis
								+
								"-hMediaData.beginTime->" + hMediaData.beginTime + "-hMediaData.endTime->" + hMediaData.endTime +
								"-sticker.getStartTime()->" + hBothAudioSticker.getStartTime() + "-sticker.getEndTime()->" + hBothAudioSticker.getEndTime());
						// The snapshot still matches, so the sticker is kept untouched.
						if (hBothAudioSticker.getBinding_md_startTime_to_axis() == md_startTime_to_axis && hBothAudioSticker.getBinding_md_endTime_to_axis() == md_endTime_to_axis
								&& hBothAudioSticker.getBinding_md_startTime_to_md() == hMediaData.beginTime && hBothAudioSticker.getBinding_md_endTime_to_md() == hMediaData.endTime) {
							Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-未变->");
							continue;
						}

						long hStartTime = 0, hEndTime = 0;

						// Same source range at a new axis start means a move or exchange, so the
						// sticker shifts and keeps its duration. Offset 5000, beginTime 2000 and
						// new axis start 20000 give 23000.
						if (hMediaData.beginTime == hBothAudioSticker.getBinding_md_startTime_to_md() && hMediaData.endTime == hBothAudioSticker.getBinding_md_endTime_to_md()
								&& md_startTime_to_axis != hBothAudioSticker.getBinding_md_startTime_to_axis()) {
							Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-换位置或移动->");
							hStartTime = hBothAudioSticker.getBinding_self_startTime_to_md() + md_startTime_to_axis - hMediaData.beginTime;
							hEndTime = hBothAudioSticker.getDuration() + hStartTime;

						} else if (hMediaData.beginTime != hBothAudioSticker.getBinding_md_startTime_to_md()) {
							Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-头部裁剪->");

							if (hBothAudioSticker.getBinding_self_startTime_to_md() + hBothAudioSticker.getDuration() <= hMediaData.beginTime) {
								Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-头部裁剪-删除->");
								backupList.remove(hStickerObject);
								deleteSticker(slideFragment, mADAPopListener, edittext, hBothAudioSticker);
								continue;
							} else {
								hStartTime = hBothAudioSticker.getBinding_self_startTime_to_md() + md_startTime_to_axis - hMediaData.beginTime;
								hStartTime = hStartTime < md_startTime_to_axis ? md_startTime_to_axis : hStartTime;
							}

							long diffTime = hMediaData.beginTime - hBothAudioSticker.getBinding_self_startTime_to_md();
							if (diffTime > 0) {
								Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-头部裁剪,到 字幕等 内部->");

								hEndTime = hStartTime + hBothAudioSticker.getDuration() - diffTime;
							} else {
								Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-头部裁剪,到 字幕等 外部->");

								hEndTime = hBothAudioSticker.getDuration() + hStartTime;
							}
						} else if (hMediaData.endTime == hBothAudioSticker.getBinding_md_endTime_to_md()) {
							Logger2.e("wjw02", "191119q-editor_context-updateBindingPosition-裁剪类型error->");
							logMediaAndSticker(hMediaData, hBothAudioSticker);
							continue;

						} else {
							Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-尾部裁剪->");
							hStartTime = hBothAudioSticker.getStartTime();
							hEndTime = hBothAudioSticker.getEndTime();

							long diffTime = hMediaData.endTime - hBothAudioSticker.getBinding_md_endTime_to_md();
							if (diffTime > 0) {

								Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-尾部裁剪-变大,不用操作->");

							} else {
								Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-尾部裁剪-变小->");
								if (hBothAudioSticker.getStartTime() > md_endTime_to_axis) {

									Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-尾部裁剪-变小-到 字幕等外->");

									diffTime = hBothAudioSticker.getBinding_self_endTime_to_axis() - hBothAudioSticker.getBinding_md_endTime_to_axis();
									if (diffTime <= 0) {

										Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-尾部裁剪-变小-删除->");
										backupList.remove(hStickerObject);
										deleteSticker(slideFragment, mADAPopListener, edittext, hBothAudioSticker);
										continue;
									} else {


										Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-尾部裁剪-变小-覆盖多个 md，挂在当前的md的最后一帧->");
										hStartTime = md_endTime_to_axis - 26;
										hEndTime = diffTime + hStartTime;
									}
								} else {

									// An overhanging sticker loses the trimmed amount, with
									// diffTime negative, and keeps at least 1 unit of length.
									if (hBothAudioSticker.getBinding_self_endTime_to_axis() - hBothAudioSticker.getBinding_md_endTime_to_axis() > 0) {
										Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-尾部裁剪-变小-到 字幕等内-覆盖多个 stick减小相应的程度->");
										hEndTime += diffTime;
										if (hStartTime >= hEndTime) {
											hEndTime = hStartTime + 1;
										}
									} else if (md_endTime_to_axis < hBothAudioSticker.getEndTime()) {
										Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-尾部裁剪-变小-到 字幕等内->");
										hEndTime = md_endTime_to_axis;

									} else {
										Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-尾部裁剪-到 字幕等外 原值>");
									}
								}
							}
						}

						hBothAudioSticker.setStartTime(hStartTime);
						hBothAudioSticker.setEndTime(hEndTime);
						Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-hStartTime->" + hStartTime + "-hEndTime->" + hEndTime);

						// Re-snapshot before the type-specific refresh, since updateEffectSticker
						// reads the new start time.
						bindToMediaData(BindingType.MdClip, hBothAudioSticker, hMediaData, md_startTime_to_axis, md_endTime_to_axis);

						if (hBothAudioSticker instanceof PIPVideoSticker) {

							pipEditor.updatePIPTime((PIPVideoSticker) hBothAudioSticker, true);


						} else if (!(hBothAudioSticker instanceof SubtitleSticker)) {

							if (hBothAudioSticker instanceof EffectSticker) {

								updateEffectSticker(slideFragment, (EffectSticker) hBothAudioSticker);

							} else if (hBothAudioSticker instanceof BaseAudioBean) {

								updateAudioBeanAndRefresh((BaseAudioBean) hBothAudioSticker);

							}
						}
						Logger2.i("wjw02", "191119q-editor_context-updateBindingPosition-do-99->");

					} else {
						Logger2.e("wjw02", "191119q-editor_context-updateBindingPosition-for-for-continue1-index->" + index + "-getBindingId()->" + hBothAudioSticker.getBindingId() + "-hMediaData.getId()->" + hMediaData.getId());
					}
				}
			}
			hMediaData.replace_binding(backupList);
		}

		slideFragment.refreshAllSlides();
		slideFragment.onStickerChanged(null);

		// The flag defaults to true. False skips pruning undo/redo and the seek.
		boolean fileTolist_mark = aa == null || aa.length <= 0 || aa[0];
		if (fileTolist_mark) {
			deleteNoNeedRedo("editor_context-updateBindingPosition");

			seekTo3(seekToIndex);
		}
	}

	/**
	 * A stored delete time takes precedence and is cleared on every call, so it is used once.
	 * offsetTime is used only when no stored time applied and it is positive.
	 */
	public void deleteNoNeedRedo(String flag, long... offsetTime) {

		Logger2.i("wjw02", "191279q-editor_context-deleteNoNeed_Redo-from->" + flag);

		boolean haveRemoved = false;

		if (deleteAudioStartTime > 0) {
			haveRemoved = true;
			removeUndoRedoByTimePoint(deleteAudioStartTime, flag, "aa");
		}
		deleteAudioStartTime = 0;
		if (!haveRemoved && offsetTime != null && offsetTime.length > 0
				&& offsetTime[0] > 0) {
			removeUndoRedoByTimePoint(offsetTime[0], flag, "bb");
		}
	}
}
