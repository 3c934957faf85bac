/*
 * Stand-in for CC's video file host (play.bokecc.com/flvs/{videoId}/{quality}.mp4, the addresses
 * VideoArea's play info hands out), from which VideoDownloader fetches a course video. Each file
 * is generated from the request, nothing binary is stored: 10 MiB (VideoUtil.MIN_VALID_FILE_SIZE,
 * the size a downloaded file must reach to count), starting with the 32-byte ftyp box that
 * MediaEncrypt restores before play, then one "free" box filled with the video id and quality.
 * "Range: bytes=N-" (a resumed download) is answered with 206 and the rest of the file, or 416
 * once N is past the end. Unknown videos and qualities get 404. Part of StandInServer.
 */
package server;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadArea {

    public static final String CC_FILES = "play\\.bokecc\\.com";
    /** Size of every served video file. */
    public static final int FILE_SIZE = 10 * 1024 * 1024;

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    static void register() {
        StandInServer.route(CC_FILES, "GET", "/flvs/{videoId}/{quality}.mp4", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                return videoFile(r.path("videoId"), r.path("quality"), r.header("Range"));
            }
        });
    }

    static StandInServer.Reply videoFile(String videoId, String quality, String range) throws UnsupportedEncodingException {
        VideoArea.CcVideo video = VideoArea.ccVideo(videoId);
        if (video == null || !quality.matches("[0-9]+")
                || Integer.parseInt(quality) < 1 || Integer.parseInt(quality) > video.filesizes.length) {
            return StandInServer.Reply.status(404, "no such video file");
        }
        int from = 0;
        int to = FILE_SIZE - 1;
        if (range != null) {
            Matcher m = RANGE.matcher(range.trim());
            // Only the form "bytes=N-" or "bytes=N-M" passes here. A suffix range such as
            // "bytes=-500", which HTTP defines as the last 500 bytes, or a list of several ranges,
            // gets 400 from this stub.
            if (!m.matches()) {
                return StandInServer.Reply.status(400, "bad range " + range);
            }
            from = Integer.parseInt(m.group(1));
            if (from >= FILE_SIZE) {
                return StandInServer.Reply.status(416, "range past the end").header("Content-Range", "bytes */" + FILE_SIZE);
            }
            if (!m.group(2).isEmpty()) {
                to = Math.min(to, Integer.parseInt(m.group(2)));
            }
        }
        byte[] file = content(videoId + "/" + quality);
        byte[] body = new byte[to - from + 1];
        System.arraycopy(file, from, body, 0, body.length);
        if (range == null) {
            return StandInServer.Reply.bytes(200, "video/mp4", body);
        }
        return StandInServer.Reply.bytes(206, "video/mp4", body)
                .header("Content-Range", "bytes " + from + "-" + to + "/" + FILE_SIZE);
    }

    /** The whole file: an ftyp box (isom, as MediaEncrypt writes it back) and a free box. */
    private static byte[] content(String name) throws UnsupportedEncodingException {
        byte[] file = new byte[FILE_SIZE];
        byte[] ftyp = {0, 0, 0, 32, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                'i', 's', 'o', 'm', 'i', 's', 'o', '2', 'a', 'v', 'c', '1', 'm', 'p', '4', '1'};
        System.arraycopy(ftyp, 0, file, 0, ftyp.length);
        int free = FILE_SIZE - ftyp.length;
        byte[] box = {(byte) (free >>> 24), (byte) (free >>> 16), (byte) (free >>> 8), (byte) free, 'f', 'r', 'e', 'e'};
        System.arraycopy(box, 0, file, ftyp.length, box.length);
        byte[] fill = name.getBytes("UTF-8");
        for (int i = ftyp.length + box.length; i < FILE_SIZE; i++) {
            file[i] = fill[i % fill.length];
        }
        return file;
    }
}
