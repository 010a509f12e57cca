// Stand-in for the YZX/UCS IM SDK (a service that commands other machines: not rebuilt): the content
// of a pass-through message.
package com.yzxtcp.tools.tcp.packet.common;

public abstract class UCSTransStock {
    public abstract String onTranslate();

    public abstract String onPreviewImgData();
}
