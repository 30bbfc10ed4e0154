/* Catches a tapped word and hands it, with its sentence, to the app. */
window.catchWord = {
    hideResult: function () {
        var s = window.getSelection();
        if (s) {
            s.removeAllRanges();
        }
    }
};
$(document).click(function (e) {
    var s = window.getSelection();
    var word = s ? String(s).trim() : "";
    if (word) {
        var sentence = s.anchorNode ? s.anchorNode.textContent : "";
        readBrowserApi.showTranslate(word, sentence, "" + e.clientX, "" + e.clientY);
    }
});
