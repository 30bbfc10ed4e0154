/* The transcript's lines (elements with data-time): reports them to the app, marks the line
 * playing, plays from a tapped line, and shows the note counts of the lines. */
window.playController = {
    selectLine: function (id) {
        $(".playing").removeClass("playing").css("background", "");
        $("#" + id).addClass("playing").css("background", "#fff3c4");
    },
    showNoteInfo: function (stats) {
        $.each(stats.datas || [], function (i, stat) {
            $("#" + stat.targetId).attr("title", stat.count);
        });
    }
};
$("[data-time]").each(function () {
    readBrowserApi.addLine(this.id, $(this).attr("data-time"));
}).click(function () {
    readBrowserApi.play(this.id, $(this).attr("data-time"));
});
