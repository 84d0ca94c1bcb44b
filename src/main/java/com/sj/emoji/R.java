package com.sj.emoji;

public final class R {
    public static final class mipmap {
        public static final int emoji_0x1f319 = 2130903054;

        public static final int emoji_0x1f31f = 2130903055;

        public static final int emoji_0x1f339 = 2130903056;

        public static final int emoji_0x1f33b = 2130903057;

        public static final int emoji_0x1f341 = 2130903058;

        public static final int emoji_0x1f343 = 2130903059;

        public static final int emoji_0x1f37a = 2130903060;

        public static final int emoji_0x1f380 = 2130903061;

        public static final int emoji_0x1f381 = 2130903062;

        public static final int emoji_0x1f382 = 2130903063;

        public static final int emoji_0x1f385 = 2130903064;

        public static final int emoji_0x1f3e0 = 2130903065;

        public static final int emoji_0x1f431 = 2130903066;

        public static final int emoji_0x1f436 = 2130903067;

        public static final int emoji_0x1f444 = 2130903068;

        public static final int emoji_0x1f446 = 2130903069;

        public static final int emoji_0x1f447 = 2130903070;

        public static final int emoji_0x1f448 = 2130903071;

        public static final int emoji_0x1f449 = 2130903072;

        public static final int emoji_0x1f44a = 2130903073;

        public static final int emoji_0x1f44c = 2130903074;

        public static final int emoji_0x1f44d = 2130903075;

        public static final int emoji_0x1f44e = 2130903076;

        public static final int emoji_0x1f44f = 2130903077;

        public static final int emoji_0x1f457 = 2130903078;

        public static final int emoji_0x1f466 = 2130903079;

        public static final int emoji_0x1f467 = 2130903080;

        public static final int emoji_0x1f468 = 2130903081;

        public static final int emoji_0x1f469 = 2130903082;

        public static final int emoji_0x1f47b = 2130903083;

        public static final int emoji_0x1f47f = 2130903084;

        public static final int emoji_0x1f48e = 2130903085;

        public static final int emoji_0x1f494 = 2130903086;

        public static final int emoji_0x1f4a3 = 2130903087;

        public static final int emoji_0x1f4aa = 2130903088;

        public static final int emoji_0x1f4f1 = 2130903089;

        public static final int emoji_0x1f50d = 2130903090;

        public static final int emoji_0x1f559 = 2130903091;

        public static final int emoji_0x1f601 = 2130903092;

        public static final int emoji_0x1f602 = 2130903093;

        public static final int emoji_0x1f603 = 2130903094;

        public static final int emoji_0x1f604 = 2130903095;

        public static final int emoji_0x1f609 = 2130903096;

        public static final int emoji_0x1f60a = 2130903097;

        public static final int emoji_0x1f60c = 2130903098;

        public static final int emoji_0x1f60d = 2130903099;

        public static final int emoji_0x1f60f = 2130903100;

        public static final int emoji_0x1f612 = 2130903101;

        public static final int emoji_0x1f613 = 2130903102;

        public static final int emoji_0x1f614 = 2130903103;

        public static final int emoji_0x1f616 = 2130903104;

        public static final int emoji_0x1f618 = 2130903105;

        public static final int emoji_0x1f61a = 2130903106;

        public static final int emoji_0x1f61c = 2130903107;

        public static final int emoji_0x1f61d = 2130903108;

        public static final int emoji_0x1f61e = 2130903109;

        public static final int emoji_0x1f620 = 2130903110;

        public static final int emoji_0x1f621 = 2130903111;

        public static final int emoji_0x1f622 = 2130903112;

        public static final int emoji_0x1f623 = 2130903113;

        public static final int emoji_0x1f625 = 2130903114;

        public static final int emoji_0x1f628 = 2130903115;

        public static final int emoji_0x1f62a = 2130903116;

        public static final int emoji_0x1f62d = 2130903117;

        public static final int emoji_0x1f630 = 2130903118;

        public static final int emoji_0x1f631 = 2130903119;

        public static final int emoji_0x1f632 = 2130903120;

        public static final int emoji_0x1f633 = 2130903121;

        public static final int emoji_0x1f637 = 2130903122;

        public static final int emoji_0x1f64f = 2130903123;

        public static final int emoji_0x1f697 = 2130903124;

        public static final int emoji_0x2600 = 2130903125;

        public static final int emoji_0x2601 = 2130903126;

        public static final int emoji_0x2614 = 2130903127;

        public static final int emoji_0x2615 = 2130903128;

        public static final int emoji_0x26a1 = 2130903129;

        public static final int emoji_0x26bd = 2130903130;

        public static final int emoji_0x270a = 2130903131;

        public static final int emoji_0x270c = 2130903132;

        public static final int emoji_0x2764 = 2130903133;
    }
}
