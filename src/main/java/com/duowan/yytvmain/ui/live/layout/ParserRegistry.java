package com.duowan.yytvmain.ui.live.layout;

import com.duowan.datacore.sdkwrapper.livevideo.api.video.layout.view.VideoViewManager;
import com.duowan.yytvmain.ui.live.layout.parser.Landscape1v1LayoutParser;
import com.duowan.yytvmain.ui.live.layout.parser.SingleAnchorLayoutParser;

public class ParserRegistry {

    public static void registerParsers() {
        // The parsers ask the tracker which page is in front, so it has to see every resume from start.
        ActivityStateTracker.getInstance();

        // Both pairs have the same simple names in different packages, so the layoutparser ones
        // are fully qualified. They are added before the parser-package ones.
        VideoViewManager.getInstance()
                .addParser(new com.duowan.yytvmain.ui.live.layoutparser.SingleAnchorLayoutParser())
                .addParser(new com.duowan.yytvmain.ui.live.layoutparser.Landscape1v1LayoutParser())

                // 首页-单主播
                .addParser(new SingleAnchorLayoutParser())
                // 首页-1v1
                .addParser(new Landscape1v1LayoutParser());
    }

}
