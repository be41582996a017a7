package com.philips.translator.domain;

/**
 * EventBus 事件
 */
public class MyEvents {

    /** 蓝牙连接状态（BtConstant 的 201..208） */
    public static class BlueStateEvent {
        public int state;

        public BlueStateEvent(int state) {
            this.state = state;
        }
    }

    /** 蓝牙开关状态改变 */
    public static class EventBtStatus {
    }

    /** 一次翻译结果 */
    public static class TranslatorEvent {
        public TranslateItem result;

        public TranslatorEvent(TranslateItem result) {
            this.result = result;
        }
    }

    /** 识别音量，-2 表示停止 */
    public static class IatCallBackEvent {
        public int volume;

        public IatCallBackEvent(int volume) {
            this.volume = volume;
        }
    }

    /** 对话状态：0 开始，1 识别中，2 翻译中，3 结束，4 实时文字 */
    public static class TalkStateEvent {
        public int state;
        public String origionText;
    }

    /** 口语列表点击 */
    public static class OralStateEvent {
        private int type;
        private int position;

        public OralStateEvent(int type, int position) {
            this.type = type;
            this.position = position;
        }

        public int getType() {
            return type;
        }

        public int getPosition() {
            return position;
        }
    }

    /** 对话条目的重播/出错按钮 */
    public static class ItemHornEvent {
        public TranslateItem item;

        public ItemHornEvent(TranslateItem item) {
            this.item = item;
        }
    }

    /** 常用语言改变 */
    public static class KeyEventFavarLng {
    }

    /** 系统蓝牙引起的对话界面刷新 */
    public static class NotifyTalkUI {
    }
}
