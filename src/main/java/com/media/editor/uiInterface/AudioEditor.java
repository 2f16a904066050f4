/*
 * Keeps the engine's audio clips in step with BaseAudioBean objects, and builds the volume level
 * strings used for fades. addAudio puts the file on the sticker playlist and stores the returned
 * clip id on the bean. Every later step finds the clip through that id with findClip, so the add
 * must come first. applyTiming, updateVolume, updatePitch and updateSpeed each write one aspect of
 * the bean onto the clip, and updateAudio and updateAll run them in sequence. The static
 * build*String methods turn a bean, sticker or MediaData into fade lengths and pass them to
 * buildVolumeLevel, which writes the final string.
 */
package com.media.editor.uiInterface;

import android.text.TextUtils;

import com.badlogic.utils.Logger2;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.video.data.BaseSticker;
import com.qihoo.qme_glue.AudioClip;
import com.qihoo.qme_glue.Clip;
import com.qihoo.qme_glue.Filter;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

import java.util.List;

public class AudioEditor {
	
	private static final String TAG = "AudioEditor";

	/**
	 * Engine that owns the playlists and clips; every instance method reaches the clips through
	 * it.
	 */
	QhVideoEditor editor;

	public AudioEditor(QhVideoEditor editor) {
		super();
		this.editor = editor;
	}

	/**
	 * 添加音乐文件，加入到音乐轨道上
	 */
	public void addAudio(BaseAudioBean base, boolean isUpdate){
		AudioClip clip = (AudioClip)editor.addStickerToPlayList(base.getFilePath(),
		        true,
		        isUpdate);
		// When no clip comes back, the bean keeps its old id, so the findClip inside applyTiming
		// may find nothing and the timing step then does nothing.
		if (clip != null) {
			base.setId(clip.getId());
		}
		applyTiming(base, isUpdate);
	}
	
	/**
	 * 计算出正确的播放时机，并设置到对应的clip上
	 * @param base
	 */
	public void applyTiming(BaseAudioBean base, boolean isUpdate) {
		Clip clip = findClip(base);
		if (clip != null) {
			//需要乘以速度
			double dSpeed = base.dbSpeed;
			if (dSpeed < 1) {
				dSpeed = 1;
			}
			long iPlayOffset = (long)(base.getPlayOffsetTime() * dSpeed);
			long iPlayDuration = (long)(base.getDuration() * dSpeed);
			// An offset past the source length is pulled back to 40 before its end, but never
			// below 0: with an original length of 30, the offset becomes 0.
			if (iPlayOffset > base.getOrgDuration()) {
				iPlayOffset = Math.max(0, base.getOrgDuration() - 40);
			}
			// The clip gets a play window from the scaled offset to offset plus duration, placed
			// at the bean's start time, with each value converted to a frame index.
			PIPEditor.setPipStickerShowRange(
					ConvertDataUtils.convertFrameIndex(iPlayOffset),
					ConvertDataUtils.convertFrameIndex(iPlayOffset + iPlayDuration), 
					ConvertDataUtils.convertFrameIndex(base.getStartTime()), MediaStyle.normal,
					clip,
					true,
					false);
		}
	}
	/**
	 * 根据音乐的id，找到音乐对应的clip
	 * @param base
	 * @return
	 */
	public Clip findClip(BaseAudioBean base) {
		// A null or empty id means the audio was never added, so every method built on findClip
		// returns without touching the engine.
		if (TextUtils.isEmpty(base.getId())) {
			return null;
		}
		return editor.getStickerClip(base.getId());
	}
	
	/**
	 * 更新速度等信息
	 * @param base
	 */
	public void updateSpeed(BaseAudioBean base, boolean isUpdate) {
		if (base == null) {
			return;
		}
		Clip clip = findClip(base);
        if (clip != null) {
            if (clip == null) return;

            // The bean's speed is written as it is; the floor at 1 applies only to the timing math
            // in applyTiming.
            clip.setSpeed(base.dbSpeed , isUpdate);
        }
	}
	/**
	 * 增加了变声功能
	 * @param base
	 */
	public void updatePitch(BaseAudioBean base, boolean isUpdate) {
		Clip clip = findClip(base);
        if (clip != null) {
        	Filter filter = clip.findFilter("soundtouch");
        	// A pitch shift of -1 means no pitch change, and any existing soundtouch filter is
        	// deleted; any other value finds or creates the filter.
        	if (base.getPitchshift() != -1) {
	        	if (filter == null) {
	        		filter = clip.createFilter("soundtouch");
	        		// Without isUpdate, the new filter is still configured below but is not
	        		// attached to the clip here.
	        		if (isUpdate) {
		        		clip.addFilter(filter);
					}
	        	}
	        	if (filter != null) {
	        		// The pitch is passed as a string, so a shift of 3 becomes "3".
	        		filter.set("pitch", "" + (base.getPitchshift()));
	        		filter.update();
				}
			}else {
				if (filter != null) {
					filter.delete();
				}
			}
        }
	}
	
	/**
	 * Removes the whole sticker playlist that holds this audio, looked up by its id; any exception
	 * from the lookup or the removal is ignored and the call simply returns.
	 */
	public void removeAudio(BaseAudioBean base){
		Clip clip = findClip(base);
		if (clip != null) {
			try {
				editor.removePlaylist(editor.getJniStickerPlayList(base.getId()));
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 设置音量
	 * @param base
	 * @param vol 调整后的音量
	 */
	public void updateVolume(BaseAudioBean base, int vol, boolean isUpdate){
		// Same find-or-create pattern as pitch. The level string is built from the volume already
		// on the bean and vol is stored afterwards: editor_context.muteOthers sets the bean to 0
		// and passes its volume, so the track goes silent and keeps its volume for unmuteOthers.
		// Pass -1 to keep the current volume.
		Clip clip = findClip(base);
		if (clip != null) {
			Filter filter = clip.findFilter("volume");
			if (filter == null) {
				filter = clip.createFilter("volume");
				if (isUpdate) {
					clip.addFilter(filter);
				}
			}
			if (filter != null) {
				Logger2.i("dev02","190426a-AudioEditor-updateAudioVolumeImpl-bean.getVolume()->"+base.getVolume());
				// At volume 0 the gain is set to 0 and the level is cleared, instead of building a
				// fade string.
				if (base.getVolume() == 0) {
					filter.setInt("gain", 0);
					filter.set("level", "");
				}else{
					filter.set("level", buildFadeVolumeString(base));
				}
				if (vol != -1) {
					base.setVolume(vol);
				}
				// Without isUpdate, the filter values are set but update() is not called.
				if (isUpdate) {
					filter.update();
				}
			}
		}
	}
	
	
	//////-------------------------音频淡入、淡出功能实现-----------------//////

	public static String buildVolumeString(BaseAudioBean audioClip) {
		// Unlike the fade builders, this one passes the bean's fade times straight through, with
		// no trimming and no scaling, and counts frames inclusively (end minus start plus one).
		long _iStartFrame = ConvertDataUtils.convertFrameIndex(audioClip.getPlayOffsetTime());
		long _iEndFrame = ConvertDataUtils.convertFrameIndex(audioClip.getPlayOffsetTime() + audioClip.getDuration());
		long _iCutDuration = _iEndFrame - _iStartFrame + 1;

		return buildVolumeLevel(audioClip.getVolume(), _iStartFrame, _iCutDuration, audioClip.getEaseIn(), audioClip.getFadeInTime(), audioClip.getEaseOut(), audioClip.getFadeOutTime());
	}

	/*
	* 构建FadeInOut后的声音参数表达式
	* */
    public static String buildFadeVolumeString(BaseAudioBean audioClip) {
        long _iStartFrame = ConvertDataUtils.convertFrameIndex(audioClip.getPlayOffsetTime());
        long _iEndFrame = ConvertDataUtils.convertFrameIndex(audioClip.getPlayOffsetTime() + audioClip.getDuration());

        // Fade times are scaled by 1000/25 here and by 25/1000 at the end, so without trimming
        // they round-trip: a fade time of 50 becomes 2000, then 50 again.
        int _iFadeInDuration = (int) (audioClip.getFadeInTime() * 1000f / 25);
        int _iFadeOutDuration = (int) (audioClip.getFadeOutTime() * 1000f / 25);


        long _iFadeInFrame = _iFadeInDuration;
        long _iFadeOutFrame = _iFadeOutDuration;

        // Exclusive length used for the overlap test; the length passed to buildVolumeLevel adds
        // one.
        long _iCutDuration = _iEndFrame - _iStartFrame;

        long _iFadeInMS = audioClip.getFadeStartTime();
        long _iFadeOutMS = audioClip.getFadeEndTime();

        // Trimming runs only when the two fades, less 80, exceed the cut. For a cut of 100 and
        // fades of 2000 each, 4000 - 80 - 100 > 0, so it runs.
        if (_iFadeInDuration + _iFadeOutDuration - 80 - _iCutDuration > 0) {
            boolean _bFadeIn = false;
            boolean _bFadeOut = false;
            // A fade start after the start frame shortens the fade-in by the gap and marks it
            // trimmed; the flag is set whether or not the length went below zero.
            if (_iFadeInMS > _iStartFrame) {
                _iFadeInFrame -= (_iFadeInMS - _iStartFrame);
                if (_iFadeInFrame < 0) {
                	_bFadeIn = true;
                    _iFadeInFrame = 0;
                }
                _bFadeIn = true;
            }
            // Mirror of the fade-in step: a fade end before the end frame shortens the fade-out by
            // the gap and marks it.
            if (_iFadeOutMS < _iEndFrame) {
                _iFadeOutFrame -= (_iEndFrame - _iFadeOutMS);
                if (_iFadeOutFrame < 0) {
					_bFadeOut = true;
                    _iFadeOutFrame = 0;
                }
                _bFadeOut = true;
            }
            // Any remaining excess is taken from the marked side, and a negative result is carried
            // over to the other side. Example: fade-in 30, fade-out 80, cut 60, only fade-in
            // marked: the excess is 50, fade-in becomes -20, fade-out becomes 60, then fade-in is
            // clamped to 0. When neither side is marked, nothing is removed.
            long _iLeft = _iFadeInFrame + _iFadeOutFrame - _iCutDuration;
            if (_iLeft > 0) {
                if (_bFadeIn && !_bFadeOut) {
                    _iFadeInFrame -= _iLeft;
                    if (_iFadeInFrame < 0) {
                        _iFadeOutFrame += _iFadeInFrame;
                    }
                } else if (!_bFadeIn && _bFadeOut) {
                    _iFadeOutFrame -= _iLeft;
                    if (_iFadeOutFrame < 0) {
                        _iFadeInFrame += _iFadeOutFrame;
                    }
                } else if (_bFadeIn && _bFadeOut) {
                    // With both sides marked, the excess is split with integer division, so an
                    // excess of 7 removes 3 from each side.
                    _iFadeInFrame -= _iLeft / 2;
                    _iFadeOutFrame -= _iLeft / 2;
                }
            }
            if (_iFadeInFrame < 0) {
                _iFadeInFrame = 0;
            }
            if (_iFadeOutFrame < 0) {
                _iFadeOutFrame = 0;
            }
        }
        _iFadeInFrame = (int) (_iFadeInFrame / (float) 1000 * 25);
        _iFadeOutFrame = (int) (_iFadeOutFrame / (float) 1000 * 25);
        // Lengths that round down to 0 become 1, so buildVolumeLevel always gets at least one
        // frame for each fade.
        if (_iFadeInFrame <= 0) {
            _iFadeInFrame = 1;
        }
        if (_iFadeOutFrame <= 0) {
            _iFadeOutFrame = 1;
        }
        return buildVolumeLevel(audioClip.getVolume(), _iStartFrame, _iEndFrame - _iStartFrame + 1, audioClip.getEaseIn(), (int) _iFadeInFrame, audioClip.getEaseOut(), (int) _iFadeOutFrame);
    }

    /*
    * 构建FadeInOut后的声音参数表达式
    * */
    public static String buildStickerVolumeString(BaseSticker sticker) {
        // Same algorithm as buildFadeVolumeString, reading the sticker's public fade fields and
        // ease flags instead of bean getters.
        long _iStartFrame = ConvertDataUtils.convertFrameIndex(sticker.getPlayOffsetTime());
        long _iEndFrame = ConvertDataUtils.convertFrameIndex(sticker.getPlayOffsetTime() + sticker.getDuration());

        int _iFadeInDuration = (int) (sticker.fadeInTime * 1000f / 25);
        int _iFadeOutDuration = (int) (sticker.fadeOutTime * 1000f / 25);


        long _iFadeInFrame = _iFadeInDuration;
        long _iFadeOutFrame = _iFadeOutDuration;

        long _iCutDuration = _iEndFrame - _iStartFrame;

        long _iFadeInMS = sticker.fadeStartTime;
        long _iFadeOutMS = sticker.fadeEndTime;

        if (_iFadeInDuration + _iFadeOutDuration - 80 - _iCutDuration > 0) {
            boolean _bFadeIn = false;
            boolean _bFadeOut = false;
            if (_iFadeInMS > _iStartFrame) {
                _iFadeInFrame -= (_iFadeInMS - _iStartFrame);
                if (_iFadeInFrame < 0) {
                    _bFadeIn = true;
                    _iFadeInFrame = 0;
                }
                _bFadeIn = true;
            }
            if (_iFadeOutMS < _iEndFrame) {
                _iFadeOutFrame -= (_iEndFrame - _iFadeOutMS);
                if (_iFadeOutFrame < 0) {
                    _bFadeOut = true;
                    _iFadeOutFrame = 0;
                }
                _bFadeOut = true;
            }
            long _iLeft = _iFadeInFrame + _iFadeOutFrame - _iCutDuration;
            if (_iLeft > 0) {
                if (_bFadeIn && !_bFadeOut) {
                    _iFadeInFrame -= _iLeft;
                    if (_iFadeInFrame < 0) {
                        _iFadeOutFrame += _iFadeInFrame;
                    }
                } else if (!_bFadeIn && _bFadeOut) {
                    _iFadeOutFrame -= _iLeft;
                    if (_iFadeOutFrame < 0) {
                        _iFadeInFrame += _iFadeOutFrame;
                    }
                } else if (_bFadeIn && _bFadeOut) {
                    _iFadeInFrame -= _iLeft / 2;
                    _iFadeOutFrame -= _iLeft / 2;
                }
            }
            if (_iFadeInFrame < 0) {
                _iFadeInFrame = 0;
            }
            if (_iFadeOutFrame < 0) {
                _iFadeOutFrame = 0;
            }
        }
        _iFadeInFrame = (int) (_iFadeInFrame / (float) 1000 * 25);
        _iFadeOutFrame = (int) (_iFadeOutFrame / (float) 1000 * 25);
        if (_iFadeInFrame <= 0) {
            _iFadeInFrame = 1;
        }
        if (_iFadeOutFrame <= 0) {
            _iFadeOutFrame = 1;
        }
        return buildVolumeLevel(sticker.getVolume(), _iStartFrame, _iEndFrame - _iStartFrame + 1, sticker.bVolumeEaseIn, (int) _iFadeInFrame, sticker.bVolumeEaseOut, (int) _iFadeOutFrame);
    }

	/*
	* 图片和视频文件的声音
	* */
	public static String buildMediaVolumeString(MediaData mediaData) {
		// Same trimming as buildFadeVolumeString, but the window runs from beginTime for the
		// media's real duration.
		long _iStartFrame = ConvertDataUtils.convertFrameIndex(mediaData.beginTime);
		long _iEndFrame = ConvertDataUtils.convertFrameIndex(mediaData.beginTime + mediaData.getRealDuration());
		long _iCutDuration = _iEndFrame - _iStartFrame;

		int _iFadeInDuration = (int) (mediaData.fadeInTime * 1000f / 25);
		int _iFadeOutDuration = (int) (mediaData.fadeOutTime * 1000f / 25);

		long _iFadeInFrame = _iFadeInDuration;
		long _iFadeOutFrame = _iFadeOutDuration;

		long _iFadeInMS = mediaData.fadeStartTime;
		long _iFadeOutMS = mediaData.fadeEndTime;

		if (_iFadeInDuration + _iFadeOutDuration - 80 - _iCutDuration > 0) {
			boolean _bFadeIn = false;
			boolean _bFadeOut = false;
			if (_iFadeInMS > _iStartFrame) {
				_iFadeInFrame -= (_iFadeInMS - _iStartFrame);
				if (_iFadeInFrame < 0) {
					_bFadeIn = true;
					_iFadeInFrame = 0;
				}
				_bFadeIn = true;
			}
			if (_iFadeOutMS < _iEndFrame) {
				_iFadeOutFrame -= (_iEndFrame - _iFadeOutMS);
				if (_iFadeOutFrame < 0) {
					_bFadeOut = true;
					_iFadeOutFrame = 0;
				}
				_bFadeOut = true;
			}
			long _iLeft = _iFadeInFrame + _iFadeOutFrame - _iCutDuration;
			if (_iLeft > 0) {
				if (_bFadeIn && !_bFadeOut) {
					_iFadeInFrame -= _iLeft;
					if (_iFadeInFrame < 0) {
						_iFadeOutFrame += _iFadeInFrame;
					}
				} else if (!_bFadeIn && _bFadeOut) {
					_iFadeOutFrame -= _iLeft;
					if (_iFadeOutFrame < 0) {
						_iFadeInFrame += _iFadeOutFrame;
					}
				} else if (_bFadeIn && _bFadeOut) {
					_iFadeInFrame -= _iLeft / 2;
					_iFadeOutFrame -= _iLeft / 2;
				}
			}
			if (_iFadeInFrame < 0) {
				_iFadeInFrame = 0;
			}
			if (_iFadeOutFrame < 0) {
				_iFadeOutFrame = 0;
			}
		}
		_iFadeInFrame = (int) (_iFadeInFrame / (float) 1000 * 25);
		_iFadeOutFrame = (int) (_iFadeOutFrame / (float) 1000 * 25);
		if (_iFadeInFrame <= 0) {
			_iFadeInFrame = 1;
		}
		if (_iFadeOutFrame <= 0) {
			_iFadeOutFrame = 1;
		}

		return buildVolumeLevel(mediaData.volume,
				_iStartFrame,
				_iEndFrame - _iStartFrame + 1,
				mediaData.bVolumeEaseIn, (int) _iFadeInFrame,
				mediaData.bVolumeEaseOut, (int) _iFadeOutFrame);
	}

    private static String buildVolumeLevel(int vol, long startOffset, long duration, boolean bVolumeEaseIn, int iFadeInFrame, boolean bVolumeEaseOut, int iFadeOutFrame) {
        // 音量映射为分贝值，限制在 -25 ~ 12 之间
        double volGain = vol / 150.0f * 38.0 + -25.0;
        // Example: vol 100 gives 100/150*38-25 ≈ 0.33, written as 0; vol 150 gives 13, clamped to
        // 12; vol 0 gives -25.
        volGain = Math.max(-25.0, Math.min(volGain, 12.0));
        Logger2.i("dev02","190420db-AudioEditor-buildVolumeLevel_SlowTmie-level->"+vol+"-db->"+volGain);
        long iDefaultFrame = 1;
        long iMainStartFrame = 0;
        long iMainEndFrame = duration;
        // 淡入、淡出之后剩余的帧数
        long iLeftAfterFadeIn = bVolumeEaseIn ? duration - iFadeInFrame : duration;
        long iLeftAfterFadeOut = bVolumeEaseOut ? iLeftAfterFadeIn - iFadeOutFrame : iLeftAfterFadeIn;
        StringBuffer strBuf = new StringBuffer();
        // With ease-in and frames to spare, this writes -25 at frame 0 and the gain at the last
        // fade-in frame: duration 100 and fade-in 10 at vol 100 give "0=-25;9~=0".
        if (iLeftAfterFadeIn > 0 && bVolumeEaseIn) {
            strBuf.append(String.format("%d=%d;%d~=%d",
                    iMainStartFrame,
                    (int) -25.0,
                    iMainStartFrame + iFadeInFrame - iDefaultFrame,
                    (int) volGain));
        }
        // Ease-out appends after ";" or, when no fade-in was written, first pins frame 0 to the
        // gain. With duration 100 and only a fade-out of 10, this gives "0=0;89=0;99~=-25".
        if (iLeftAfterFadeOut > 0 && bVolumeEaseOut) {
            if (strBuf.length() != 0) {
                strBuf.append(";");
            } else {
                strBuf.append(String.format("%d=%d;",
                        iMainStartFrame,
                        (int) volGain));
            }
            strBuf.append(String.format("%d=%d;%d~=%d",
                    iMainEndFrame - iFadeOutFrame - iDefaultFrame,
                    (int) volGain,
                    iMainEndFrame - iDefaultFrame,
                    (int) -25.0
            ));
        }
        // When no fade was written (both flags off, or a fade as long as the clip), a single "|="
        // entry holds the gain from frame 0, such as "0|=0" at vol 100.
        if (strBuf.length() == 0) {
            strBuf.append(String.format("%d|=%d",
                    iMainStartFrame,
                    (int) volGain));
        }

        return strBuf.toString();
    }

    /**
     * Writes timing, volume (vol -1 keeps the bean's), pitch and speed of one audio again.
     */
    public void updateAudio(BaseAudioBean base, int vol, boolean isUpdate) {
        // Timing is always applied with false, whatever isUpdate is.
        applyTiming(base, false);
        updateVolume(base, vol, isUpdate);
        updatePitch(base, isUpdate);
        updateSpeed(base, isUpdate);
    }

    /**********批量播放*********/
	public void updateAll(List<BaseAudioBean> audioList) {
		// The add step comes first because the other steps need the id it stores. Volume keeps the
		// bean's value (-1), and the pitch step attaches a newly created filter.
		for (int i = 0; i < audioList.size(); i++) {
			BaseAudioBean audioClip = audioList.get(i);
			addAudio(audioClip,false);
			updateVolume(audioClip,-1,true);
			updatePitch(audioClip,true);
			updateSpeed(audioClip,true);
		}
	}
}
