package com.oblelio.changingfaces;

public final class R {
    public static final class attr {
        /**  This attribute status Drawable
         <p>Must be a reference to another resource, in the form
         "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
         or to a theme attribute in the form
         "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         @attr name androidpokercc:emptyDrawable
         */
        public static final int emptyDrawable=0x7f0101bb;
        /**  This attribute status message
 <p>Must be a string value, using '\\;' to escape characters such as
'\\n' or '\\uxxxx' for a unicode character;
strings with spaces must be enclosed in quotes.

 @attr name androidpokercc:emptyMessage
         */
        public static final int emptyMessage=0x7f0101b7;
        /**  This attribute contains status view
 <p>Must be a reference to another resource, in the form
"<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
or to a theme attribute in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
@attr name androidpokercc:emptyView

         */
        public static final int emptyView=0x7f0101bf;
        /**  This attribute status Drawable
         <p>Must be a reference to another resource, in the form
         "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
         or to a theme attribute in the form
         "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         @attr name androidpokercc:errorDrawable
         */
        public static final int errorDrawable=0x7f0101b9;
        /**  This attribute status message
 <p>Must be a string value, using '\\;' to escape characters such as
'\\n' or '\\uxxxx' for a unicode character;
strings with spaces must be enclosed in quotes.

 @attr name androidpokercc:errorMessage
         */
        public static final int errorMessage=0x7f0101b5;
        /**  This attribute contains status view
 <p>Must be a reference to another resource, in the form
"<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
or to a theme attribute in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
@attr name androidpokercc:errorView

         */
        public static final int errorView=0x7f0101bd;
        /** 决定被设置后的初始状态为，成功还是初始化状态为Normal： 0-Normal,1-success,
         <p>Must be one of the following constant values.</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
         <tr><td><code>normal</code></td><td>0</td><td>The setup is in the normal state and displays the normal state view.</td></tr>
         <tr><td><code>success</code></td><td>1</td><td>The setup is in the success state and the corresponding view is visible.</td></tr>
         </table>

         @attr name androidpokercc:initStatus
         */
        public static final int initStatus=0x7f0101cb;
        /**  This attribute status Drawable
         <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
         "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
         "<code>#<i>aarrggbb</i></code>".
         @attr name androidpokercc:loadingDrawable
         */
        public static final int loadingDrawable=0x7f0101b8;
        /**  This attribute status message
             <p>Must be a string value, using '\\;' to escape characters such as
             '\\n' or '\\uxxxx' for a unicode character;
             strings with spaces must be enclosed in quotes.

             @attr name androidpokercc:loadingMessage
         */
        public static final int loadingMessage=0x7f0101b4;
        /**  This attribute contains status view
         <p>Must be a reference to another resource, in the form
        "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
        or to a theme attribute in the form
        "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
        @attr name androidpokercc:loadingView

         */
        public static final int loadingView=0x7f0101bc;
        /**  This attribute status Drawable
         <p>Must be a reference to another resource, in the form
         "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
         or to a theme attribute in the form
         "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         @attr name androidpokercc:netErrorDrawable
         */
        public static final int netErrorDrawable=0x7f0101ba;
        /**  This attribute status message
             <p>Must be a string value, using '\\;' to escape characters such as
             '\\n' or '\\uxxxx' for a unicode character;
             strings with spaces must be enclosed in quotes.

             @attr name androidpokercc:netErrorMessage
         */
        public static final int netErrorMessage=0x7f0101b6;
        /**  This attribute contains status view
         <p>Must be a reference to another resource, in the form
        "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
        or to a theme attribute in the form
        "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
        @attr name androidpokercc:netErrorView

         */
        public static final int netErrorView=0x7f0101be;
        /**
             @attr name androidpokercc:needRemoveFromParent
         */
        public static final int needRemoveFromParent=0x7f0101b3;
        /**  This attribute contains status view
         <p>Must be a reference to another resource, in the form
        "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
        or to a theme attribute in the form
        "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
        @attr name androidpokercc:successView

         */
        public static final int successView=0x7f0101c0;
        /**  This attribute contains custom view
         <p>Must be a reference to another resource, in the form
        "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
        or to a theme attribute in the form
        "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
        @attr name androidpokercc:customView5

         */
        public static final int customView5=0x7f0101ca;
        /**  This attribute contains custom view alias
 <p>Must be a string value, using '\\;' to escape characters such as
'\\n' or '\\uxxxx' for a unicode character;
strings with spaces must be enclosed in quotes.

 @attr name androidpokercc:customView5Alias
         */
        public static final int customView5Alias=0x7f0101c5;
        /**  This attribute contains custom view
             <p>Must be a reference to another resource, in the form
             "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
             or to a theme attribute in the form
             "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
             @attr name androidpokercc:customView1

         */
        public static final int customView1=0x7f0101c6;
        /**  This attribute contains custom view alias
 <p>Must be a string value, using '\\;' to escape characters such as
'\\n' or '\\uxxxx' for a unicode character;
strings with spaces must be enclosed in quotes.

 @attr name androidpokercc:customView1Alias
         */
        public static final int customView1Alias=0x7f0101c1;
        /**  This attribute contains custom view
             <p>Must be a reference to another resource, in the form
             "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
             or to a theme attribute in the form
             "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
             @attr name androidpokercc:customView2

         */
        public static final int customView2=0x7f0101c7;
        /**  This attribute contains custom view alias
 <p>Must be a string value, using '\\;' to escape characters such as
'\\n' or '\\uxxxx' for a unicode character;
strings with spaces must be enclosed in quotes.

 @attr name androidpokercc:customView2Alias
         */
        public static final int customView2Alias=0x7f0101c2;
        /**  This attribute contains custom view
             <p>Must be a reference to another resource, in the form
             "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
             or to a theme attribute in the form
             "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
             @attr name androidpokercc:customView3

         */
        public static final int customView3=0x7f0101c8;
        /**  This attribute contains custom view alias
 <p>Must be a string value, using '\\;' to escape characters such as
'\\n' or '\\uxxxx' for a unicode character;
strings with spaces must be enclosed in quotes.

 @attr name androidpokercc:customView3Alias
         */
        public static final int customView3Alias=0x7f0101c3;
        /**  This attribute contains custom view
             <p>Must be a reference to another resource, in the form
             "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
             or to a theme attribute in the form
             "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
             @attr name androidpokercc:customView4

         */
        public static final int customView4=0x7f0101c9;
        /**  This attribute contains custom view alias
 <p>Must be a string value, using '\\;' to escape characters such as
'\\n' or '\\uxxxx' for a unicode character;
strings with spaces must be enclosed in quotes.

 @attr name androidpokercc:customView4Alias
         */
        public static final int customView4Alias=0x7f0101c4;
    }
    public static final class dimen {
        public static final int cc_loading_dialog_size=0x7f0b00ae;
        public static final int cc_loading_size=0x7f0b00af;


    }
    public static final class drawable {
        public static final int cf_ic_empty=0x7f0200ae;
        public static final int cf_ic_error=0x7f0200af;
        public static final int cf_ic_loading=0x7f0200b0;
        public static final int cf_ic_loading_anim=0x7f0200b1;
        public static final int cf_ic_loading_anim_old=0x7f0200b2;
        public static final int cf_ic_net_error=0x7f0200b3;
        public static final int loading_1=0x7f0202e7;
        public static final int loading_2=0x7f0202e8;
        public static final int loading_3=0x7f0202e9;
        public static final int loading_4=0x7f0202ea;
        public static final int loading_5=0x7f0202eb;
        public static final int loading_6=0x7f0202ec;
        public static final int loading_7=0x7f0202ed;
        public static final int loading_8=0x7f0202ee;
        /** 昼夜的加载背景
         */
        public static final int shape_bg__everstar_progress_dialog_day=0x7f02038a;
        public static final int shape_bg__everstar_progress_dialog_night=0x7f02038b;
    }
    public static final class id {
        public static final int CustomView1=0x7f10005b;
        public static final int CustomView2=0x7f10005c;

        public static final int CustomView3=0x7f10005d;

        public static final int CustomView4=0x7f10005e;

        public static final int CustomView5=0x7f10005f;

        public static final int EmptyView=0x7f100060;

        public static final int ErrorView=0x7f100061;

        public static final int LoadingView=0x7f100062;

        public static final int NetErrorView=0x7f100063;

        public static final int SuccessView=0x7f100064;
        public static final int cc_loading_message=0x7f1001b5;
        public static final int cc_loading_progressbar=0x7f1001b4;

        public static final int space_center=0x7f10010a;

    }
    public static final class integer {
        public static final int CC_LoadingAnimDuration=0x7f0e0001;
    }
    public static final class layout {
        public static final int cc_loadingview=0x7f04005a;
        public static final int cc_loadingview_dialog_day=0x7f04005b;
        public static final int cc_loadingview_dialog_night=0x7f04005c;
        public static final int layout_test=0x7f040107;
    }
    public static final class string {
        public static final int viewstatusEmpty=0x7f090519;
        public static final int viewstatusError=0x7f09051a;
        public static final int viewstatusLoading=0x7f09051b;
        public static final int viewstatusNetError=0x7f09051c;
    }
    public static final class styleable {

        /**  Attributes that can be used with a ChangingFaces.
             <p>Includes the following attributes:</p>
             <table>
             <colgroup align="left" />
             <colgroup align="left" />
             <tr><th>Attribute</th><th>Description</th></tr>
             <tr><td><code>{@link #ChangingFaces_customView1 com.oblelio.changingfaces:customView1}</code></td><td>This attribute contains custom view</td></tr>
             <tr><td><code>{@link #ChangingFaces_customView1Alias com.oblelio.changingfaces:customView1Alias}</code></td><td>This attribute contains custom view alias</td></tr>
             <tr><td><code>{@link #ChangingFaces_customView2 com.oblelio.changingfaces:customView2}</code></td><td>This attribute contains custom view</td></tr>
             <tr><td><code>{@link #ChangingFaces_customView2Alias com.oblelio.changingfaces:customView2Alias}</code></td><td>This attribute contains custom view alias</td></tr>
             <tr><td><code>{@link #ChangingFaces_customView3 com.oblelio.changingfaces:customView3}</code></td><td>This attribute contains custom view</td></tr>
             <tr><td><code>{@link #ChangingFaces_customView3Alias com.oblelio.changingfaces:customView3Alias}</code></td><td>This attribute contains custom view alias</td></tr>
             <tr><td><code>{@link #ChangingFaces_customView4 com.oblelio.changingfaces:customView4}</code></td><td>This attribute contains custom view</td></tr>
             <tr><td><code>{@link #ChangingFaces_customView4Alias com.oblelio.changingfaces:customView4Alias}</code></td><td>This attribute contains custom view alias</td></tr>
             <tr><td><code>{@link #ChangingFaces_customView5 com.oblelio.changingfaces:customView5}</code></td><td>This attribute contains custom view</td></tr>
             <tr><td><code>{@link #ChangingFaces_customView5Alias com.oblelio.changingfaces:customView5Alias}</code></td><td>This attribute contains custom view alias</td></tr>
             <tr><td><code>{@link #ChangingFaces_emptyDrawable com.oblelio.changingfaces:emptyDrawable}</code></td><td> This attribute status Drawable</td></tr>
             <tr><td><code>{@link #ChangingFaces_emptyMessage com.oblelio.changingfaces:emptyMessage}</code></td><td> This attribute status message</td></tr>
             <tr><td><code>{@link #ChangingFaces_emptyView com.oblelio.changingfaces:emptyView}</code></td><td> This attribute contains status view</td></tr>
             <tr><td><code>{@link #ChangingFaces_errorDrawable com.oblelio.changingfaces:errorDrawable}</code></td><td> This attribute status Drawable</td></tr>
             <tr><td><code>{@link #ChangingFaces_errorMessage com.oblelio.changingfaces:errorMessage}</code></td><td> This attribute status message</td></tr>
             <tr><td><code>{@link #ChangingFaces_errorView com.oblelio.changingfaces:errorView}</code></td><td> This attribute contains status view</td></tr>
             <tr><td><code>{@link #ChangingFaces_initStatus com.oblelio.changingfaces:initStatus}</code></td><td>决定被设置后的初始状态为，成功还是初始化状态为Normal： 0-Normal,1-success,</td></tr>
             <tr><td><code>{@link #ChangingFaces_loadingDrawable com.oblelio.changingfaces:loadingDrawable}</code></td><td> This attribute status Drawable</td></tr>
             <tr><td><code>{@link #ChangingFaces_loadingMessage com.oblelio.changingfaces:loadingMessage}</code></td><td> This attribute status message</td></tr>
             <tr><td><code>{@link #ChangingFaces_loadingView com.oblelio.changingfaces:loadingView}</code></td><td> This attribute contains status view</td></tr>
             <tr><td><code>{@link #ChangingFaces_netErrorDrawable com.oblelio.changingfaces:netErrorDrawable}</code></td><td> This attribute status Drawable</td></tr>
             <tr><td><code>{@link #ChangingFaces_netErrorMessage com.oblelio.changingfaces:netErrorMessage}</code></td><td> This attribute status message</td></tr>
             <tr><td><code>{@link #ChangingFaces_netErrorView com.oblelio.changingfaces:netErrorView}</code></td><td> This attribute contains status view</td></tr>
             <tr><td><code>{@link #ChangingFaces_needRemoveFromParent com.oblelio.changingfaces:needRemoveFromParent}</code></td><td></td></tr>
             <tr><td><code>{@link #ChangingFaces_successView com.oblelio.changingfaces:successView}</code></td><td> This attribute contains status view</td></tr>
             </table>
             @see #ChangingFaces_customView1
             @see #ChangingFaces_customView1Alias
             @see #ChangingFaces_customView2
             @see #ChangingFaces_customView2Alias
             @see #ChangingFaces_customView3
             @see #ChangingFaces_customView3Alias
             @see #ChangingFaces_customView4
             @see #ChangingFaces_customView4Alias
             @see #ChangingFaces_customView5
             @see #ChangingFaces_customView5Alias
             @see #ChangingFaces_emptyDrawable
             @see #ChangingFaces_emptyMessage
             @see #ChangingFaces_emptyView
             @see #ChangingFaces_errorDrawable
             @see #ChangingFaces_errorMessage
             @see #ChangingFaces_errorView
             @see #ChangingFaces_initStatus
             @see #ChangingFaces_loadingDrawable
             @see #ChangingFaces_loadingMessage
             @see #ChangingFaces_loadingView
             @see #ChangingFaces_netErrorDrawable
             @see #ChangingFaces_netErrorMessage
             @see #ChangingFaces_netErrorView
             @see #ChangingFaces_needRemoveFromParent
             @see #ChangingFaces_successView
         */
        public static final int[] ChangingFaces = {
            0x7f0101b3, 0x7f0101b4, 0x7f0101b5, 0x7f0101b6,
            0x7f0101b7, 0x7f0101b8, 0x7f0101b9, 0x7f0101ba,
            0x7f0101bb, 0x7f0101bc, 0x7f0101bd, 0x7f0101be,
            0x7f0101bf, 0x7f0101c0, 0x7f0101c1, 0x7f0101c2,
            0x7f0101c3, 0x7f0101c4, 0x7f0101c5, 0x7f0101c6,
            0x7f0101c7, 0x7f0101c8, 0x7f0101c9, 0x7f0101ca,
            0x7f0101cb
        };
        /**
          <p>This symbol is the offset where the {@link com.oblelio.changingfaces.R.attr#customView1}
          attribute's value can be found in the {@link #ChangingFaces} array.


          <p>Must be a reference to another resource, in the form
"<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
or to a theme attribute in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         @attr name androidpokercc:customView1
        */
        public static final int ChangingFaces_customView1 = 19;
        /**
          <p>This symbol is the offset where the {@link com.oblelio.changingfaces.R.attr#customView1Alias}
          attribute's value can be found in the {@link #ChangingFaces} array.


          <p>Must be a string value, using '\\;' to escape characters such as
'\\n' or '\\uxxxx' for a unicode character;
strings with spaces must be enclosed in quotes.


         @attr name androidpokercc:customView1Alias
        */
        public static final int ChangingFaces_customView1Alias = 14;
        /**
          <p>This symbol is the offset where the {@link com.oblelio.changingfaces.R.attr#customView2}
          attribute's value can be found in the {@link #ChangingFaces} array.


          <p>Must be a reference to another resource, in the form
"<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
or to a theme attribute in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         @attr name androidpokercc:customView2
        */
        public static final int ChangingFaces_customView2 = 20;
        /**
          <p>This symbol is the offset where the {@link com.oblelio.changingfaces.R.attr#customView2Alias}
          attribute's value can be found in the {@link #ChangingFaces} array.


          <p>Must be a string value, using '\\;' to escape characters such as
'\\n' or '\\uxxxx' for a unicode character;
strings with spaces must be enclosed in quotes.


         @attr name androidpokercc:customView2Alias
        */
        public static final int ChangingFaces_customView2Alias = 15;
        /**
          <p>This symbol is the offset where the {@link com.oblelio.changingfaces.R.attr#customView3}
          attribute's value can be found in the {@link #ChangingFaces} array.


          <p>Must be a reference to another resource, in the form
"<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
or to a theme attribute in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         @attr name androidpokercc:customView3
        */
        public static final int ChangingFaces_customView3 = 21;
        /**
          <p>This symbol is the offset where the {@link com.oblelio.changingfaces.R.attr#customView3Alias}
          attribute's value can be found in the {@link #ChangingFaces} array.


          <p>Must be a string value, using '\\;' to escape characters such as
'\\n' or '\\uxxxx' for a unicode character;
strings with spaces must be enclosed in quotes.


         @attr name androidpokercc:customView3Alias
        */
        public static final int ChangingFaces_customView3Alias = 16;
        /**
          <p>This symbol is the offset where the {@link com.oblelio.changingfaces.R.attr#customView4}
          attribute's value can be found in the {@link #ChangingFaces} array.


          <p>Must be a reference to another resource, in the form
"<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
or to a theme attribute in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         @attr name androidpokercc:customView4
        */
        public static final int ChangingFaces_customView4 = 22;
        /**
          <p>This symbol is the offset where the {@link com.oblelio.changingfaces.R.attr#customView4Alias}
          attribute's value can be found in the {@link #ChangingFaces} array.


          <p>Must be a string value, using '\\;' to escape characters such as
'\\n' or '\\uxxxx' for a unicode character;
strings with spaces must be enclosed in quotes.


         @attr name androidpokercc:customView4Alias
        */
        public static final int ChangingFaces_customView4Alias = 17;
        /**
          <p>This symbol is the offset where the {@link com.oblelio.changingfaces.R.attr#customView5}
          attribute's value can be found in the {@link #ChangingFaces} array.


          <p>Must be a reference to another resource, in the form
"<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
or to a theme attribute in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         @attr name androidpokercc:customView5
        */
        public static final int ChangingFaces_customView5 = 23;
        /**
          <p>This symbol is the offset where the {@link com.oblelio.changingfaces.R.attr#customView5Alias}
          attribute's value can be found in the {@link #ChangingFaces} array.


          <p>Must be a string value, using '\\;' to escape characters such as
'\\n' or '\\uxxxx' for a unicode character;
strings with spaces must be enclosed in quotes.


         @attr name androidpokercc:customView5Alias
        */
        public static final int ChangingFaces_customView5Alias = 18;
        /**
          <p>This symbol is the offset where the {@link com.oblelio.changingfaces.R.attr#emptyDrawable}
          attribute's value can be found in the {@link #ChangingFaces} array.


          <p>Must be a reference to another resource, in the form
"<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
or to a theme attribute in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         @attr name androidpokercc:emptyDrawable
        */
        public static final int ChangingFaces_emptyDrawable = 8;
        /**
          <p>This symbol is the offset where the {@link com.oblelio.changingfaces.R.attr#emptyMessage}
          attribute's value can be found in the {@link #ChangingFaces} array.


          <p>Must be a string value, using '\\;' to escape characters such as
'\\n' or '\\uxxxx' for a unicode character;
strings with spaces must be enclosed in quotes.


         @attr name androidpokercc:emptyMessage
        */
        public static final int ChangingFaces_emptyMessage = 4;
        /**
          <p>This symbol is the offset where the {@link com.oblelio.changingfaces.R.attr#emptyView}
          attribute's value can be found in the {@link #ChangingFaces} array.


          <p>Must be a reference to another resource, in the form
"<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
or to a theme attribute in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         @attr name androidpokercc:emptyView
        */
        public static final int ChangingFaces_emptyView = 12;
        /**
          <p>This symbol is the offset where the {@link com.oblelio.changingfaces.R.attr#errorDrawable}
          attribute's value can be found in the {@link #ChangingFaces} array.


          <p>Must be a reference to another resource, in the form
"<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
or to a theme attribute in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         @attr name androidpokercc:errorDrawable
        */
        public static final int ChangingFaces_errorDrawable = 6;
        /**
          <p>This symbol is the offset where the {@link com.oblelio.changingfaces.R.attr#errorMessage}
          attribute's value can be found in the {@link #ChangingFaces} array.


          <p>Must be a string value, using '\\;' to escape characters such as
'\\n' or '\\uxxxx' for a unicode character;
strings with spaces must be enclosed in quotes.


         @attr name androidpokercc:errorMessage
        */
        public static final int ChangingFaces_errorMessage = 2;
        /**
          <p>This symbol is the offset where the {@link com.oblelio.changingfaces.R.attr#errorView}
          attribute's value can be found in the {@link #ChangingFaces} array.


          <p>Must be a reference to another resource, in the form
"<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
or to a theme attribute in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         @attr name androidpokercc:errorView
        */
        public static final int ChangingFaces_errorView = 10;
        /**
          <p>This symbol is the offset where the {@link com.oblelio.changingfaces.R.attr#initStatus}
          attribute's value can be found in the {@link #ChangingFaces} array.

          <p>Must be one of the following constant values.</p>

          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
          <tr><td><code>normal</code></td><td>0</td><td>The setup is in the normal state and displays the normal state view.</td></tr>
          <tr><td><code>success</code></td><td>1</td><td>The setup is in the success state and the corresponding view is visible.</td></tr>
          </table>

         @attr name androidpokercc:initStatus
        */
        public static final int ChangingFaces_initStatus = 24;
        /**
          <p>This symbol is the offset where the {@link com.oblelio.changingfaces.R.attr#loadingDrawable}
          attribute's value can be found in the {@link #ChangingFaces} array.


          <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
"<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
"<code>#<i>aarrggbb</i></code>".
         @attr name androidpokercc:loadingDrawable
        */
        public static final int ChangingFaces_loadingDrawable = 5;
        /**
          <p>This symbol is the offset where the {@link com.oblelio.changingfaces.R.attr#loadingMessage}
          attribute's value can be found in the {@link #ChangingFaces} array.


          <p>Must be a string value, using '\\;' to escape characters such as
'\\n' or '\\uxxxx' for a unicode character;
strings with spaces must be enclosed in quotes.


         @attr name androidpokercc:loadingMessage
        */
        public static final int ChangingFaces_loadingMessage = 1;
        /**
          <p>This symbol is the offset where the {@link com.oblelio.changingfaces.R.attr#loadingView}
          attribute's value can be found in the {@link #ChangingFaces} array.


          <p>Must be a reference to another resource, in the form
"<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
or to a theme attribute in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         @attr name androidpokercc:loadingView
        */
        public static final int ChangingFaces_loadingView = 9;
        /**
          <p>This symbol is the offset where the {@link com.oblelio.changingfaces.R.attr#netErrorDrawable}
          attribute's value can be found in the {@link #ChangingFaces} array.


          <p>Must be a reference to another resource, in the form
"<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
or to a theme attribute in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         @attr name androidpokercc:netErrorDrawable
        */
        public static final int ChangingFaces_netErrorDrawable = 7;
        /**
          <p>This symbol is the offset where the {@link com.oblelio.changingfaces.R.attr#netErrorMessage}
          attribute's value can be found in the {@link #ChangingFaces} array.


          <p>Must be a string value, using '\\;' to escape characters such as
'\\n' or '\\uxxxx' for a unicode character;
strings with spaces must be enclosed in quotes.


         @attr name androidpokercc:netErrorMessage
        */
        public static final int ChangingFaces_netErrorMessage = 3;
        /**
          <p>This symbol is the offset where the {@link com.oblelio.changingfaces.R.attr#netErrorView}
          attribute's value can be found in the {@link #ChangingFaces} array.


          <p>Must be a reference to another resource, in the form
"<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
or to a theme attribute in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         @attr name androidpokercc:netErrorView
        */
        public static final int ChangingFaces_netErrorView = 11;
        /**
          <p>This symbol is the offset where the {@link com.oblelio.changingfaces.R.attr#needRemoveFromParent}
          attribute's value can be found in the {@link #ChangingFaces} array.

         @attr name androidpokercc:needRemoveFromParent
        */
        public static final int ChangingFaces_needRemoveFromParent = 0;
        /**
          <p>This symbol is the offset where the {@link com.oblelio.changingfaces.R.attr#successView}
          attribute's value can be found in the {@link #ChangingFaces} array.


          <p>Must be a reference to another resource, in the form
"<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
or to a theme attribute in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         @attr name androidpokercc:successView
        */
        public static final int ChangingFaces_successView = 13;
    }
}
