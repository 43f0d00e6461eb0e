/*
 * Wraps a SoundPool holding three entries, keyed 1 to 3, all loaded from the same playgo raw
 * resource, and plays them at a volume scaled to the device's current music volume. The
 * constructor casts its context to GameActivity, so it must be created from that activity;
 * freeMusic releases the pool when sounds are no longer needed.
 */
package com.cyvotro.chesspractice;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class GameViewPlaySound {
    GameActivity con ;
    //管理声音池
    SoundPool sp;
    //创建一个集合对象
    HashMap<Integer, Integer> map;
    public GameViewPlaySound(Context context) {
        con = (GameActivity) context;

        initSoundPool();
    }

    /**
     * 初始化声音池
     */
    public void initSoundPool() {
        // With maxStreams of 1, starting a new sound stops one that is still playing.
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // 将声音跟声音文件关联
        //1：准备好声音 2：优先级

        map = new HashMap<Integer, Integer>();
        //在初始化声音池的时候，准备好声音文件
        map.put(1, sp.load(con, R.raw.playgo, 1));
        map.put(2, sp.load(con, R.raw.playgo, 1));
        map.put(3, sp.load(con, R.raw.playgo, 1));
    }

    public void playSound(int soundKey, int loopTime) {
        //准备播放
        //1：资源管理 加载所有声音=>id
        //2：左右喇叭大小 取值范围：0-1.0；
        //3：设置播放优先级 0 最低
        //4：是否循环 -1 无限循环
        //5：播放比例 一般为一；
        //得到与全局有关的信息
        //返回的必须是对象，
        //因为context无法识别返回的是服务的引用
        AudioManager am = (AudioManager) con.getSystemService(Context.AUDIO_SERVICE);
        //获取系统最大的音量
        float stream = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //获取系统当前的音量
        float currentStream = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        //得到比例
        float v = currentStream / stream;
        // Both channels use the ratio of current to maximum music volume, so 9 of 15 gives 0.6;
        // loopTime 0 plays once. A soundKey outside 1 to 3 makes map.get return null, and unboxing
        // it throws.
        sp.play(map.get(soundKey), v, v, 1, loopTime, 1.0f);
    }

    /**
     * Plays the sound once, with no looping.
     */
    public void play(int soundKey){
        playSound(soundKey,0);
    }

    //释放资源
    public void freeMusic() {
        if(sp!=null){
            sp.release();
        }
    }
}
