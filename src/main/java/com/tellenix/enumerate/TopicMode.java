package com.tellenix.enumerate;

/**
 * 做题模式。
 * <p>
 * localId 存入 TopicAnswer.TopicMode / DoTopicInfo.TopicMode；未同步答案只取
 * TopicMode &lt;= Exam.getLocalId() 的记录上传，并以 localId 作为 kstype，
 * 所以练习和测试的 localId 最小，且与服务器的 kstype 相同。
 * serverId 是向服务器取题/交卷时的 kstype：每日一练的作答与回顾是同一份试卷，
 * 抽题模式及其回顾也是同一份试卷。
 */
public enum TopicMode {
    /** 章节练习 */
    Practice(1, 1),
    /** 章节测试 */
    Exam(2, 2),
    /** 课程地图抽题 */
    ExtractMode(3, 4),
    /** 查阅排行榜试题 */
    ViewRank(4, 2),
    /** 每日一练作答 */
    DailyTrainingTest(5, 3),
    /** 每日一练回顾 */
    DailyTrainingReview(6, 3),
    /** 每日一练错题重做 */
    DailyTrainingReviewWrongSet(7, 3),
    /** 查看收藏 */
    ReviewCollection(8, 2),
    /** 错题重做 */
    RedoWrong(9, 2),
    /** 查看笔记 */
    LookUpNotes(10, 2);

    private final int localId;
    private final int serverId;

    TopicMode(int localId, int serverId) {
        this.localId = localId;
        this.serverId = serverId;
    }

    public int getLocalId() {
        return localId;
    }

    public int getServerId() {
        return serverId;
    }
}
