// The stand-in news server's article page script (stubs/server/template, served zipped as
// template/article.zip), shared by the article templates beside it: shows the article the app saved
// in articleJson.js, builds the links the app handles (shouldOverrideUrlLoading) from it and holds
// the functions the app calls through javascript: URLs.
var article = window.articleJson && (articleJson.data || articleJson) || {};

function add(parent, tag, text, href, id) {
  var node = document.createElement(href ? 'a' : tag);
  if (text) node.textContent = text;
  if (href) node.href = href;
  if (id) node.id = id;
  parent.appendChild(node);
  return node;
}

function two(n) { return (n < 10 ? '0' : '') + n; }

function time(t) {
  var d = new Date(Number(t) || t);
  return isNaN(d) ? (t || '') : d.getFullYear() + '-' + two(d.getMonth() + 1) + '-' + two(d.getDate()) + ' ' + two(d.getHours()) + ':' + two(d.getMinutes());
}

/** A comment's link: the app decodes the comment's JSON twice. */
function commentLink(kind, comment) {
  return kind + ':///' + encodeURIComponent(encodeURIComponent(JSON.stringify(comment)));
}

function showArticle() {
  var body = document.body, author = article.author;
  add(body, 'h1', article.title);
  var meta = add(body, 'p', [article.source, author && author.name || author, time(article.publishtime)].filter(Boolean).join('  '));
  meta.className = 'meta';
  add(meta, 'a', ' 听新闻', 'audio://play').className = 'app';
  if (author && author.id) {
    var bar = add(body, 'p');
    bar.className = 'app';
    add(bar, 'a', author.name + ' ' + (author.duty || ''), 'showauthorlist:///' + author.id);
    add(bar, 'a', ' 关注', 'relatedauthor:///' + author.id, 'follow');
  }
  add(body, 'div').innerHTML = article.content || '';
  (article.images || []).forEach(function (group) {
    (group.imagearray || []).forEach(function (image) {
      var p = add(body, 'p');
      add(add(p, 'a', '', 'image:///' + image.imageUrl), 'img').src = image.imageUrl;
      add(p, 'span', image.summary);
    });
  });
  add(body, 'p', '', '', 'praise');
  add(body, 'h3', '热门评论');
  add(body, 'div', '', '', 'discuss');
  add(body, 'a', '查看全部评论', 'seeallcomments:///');
  add(body, 'p', '', '', 'member');
  refreshDiscuss();
}

function refreshDiscuss() {
  if (!article.discussUrl) return;
  var request = new XMLHttpRequest();
  request.onload = function () {
    var box = document.getElementById('discuss');
    box.innerHTML = '';
    (JSON.parse(request.responseText).data.list || []).forEach(function (c) {
      var row = add(box, 'p', c.userName + '：' + c.content + ' ', '', 'discuss-' + c.id);
      add(row, 'span', '', '', 'praised-' + c.id);
      add(row, 'a', ' 回复', commentLink('commentreply', c));
      add(row, 'a', ' 举报', commentLink('reportcomment', c));
    });
    hideDiscuss(hidden);
  };
  request.open('GET', article.discussUrl);
  request.send();
}

function changeFontSize(size) { document.body.style.fontSize = (16 + Number(size) * 0.4) + 'px'; }

function isNight(night) { document.body.className = night ? 'night' : ''; }

function isShare(share) { document.documentElement.className = share ? 'share' : ''; }

var hidden = [];

function hideDiscuss(ids) {
  ids.forEach(function (id) {
    hidden.push(id);
    var row = document.getElementById('discuss-' + id);
    if (row) row.style.display = 'none';
  });
}

function isPraised(praised) { document.getElementById('praise').textContent = praised ? '已赞' : ''; }

function commentPraiseStatus(ids) {
  ids.forEach(function (id) {
    var mark = document.getElementById('praised-' + id);
    if (mark) mark.textContent = '已赞';
  });
}

function changeFollowImg(followed) {
  var follow = document.getElementById('follow');
  if (follow) follow.textContent = followed == 1 ? ' 已关注' : ' 关注';
}

function loginSuccess(userId, userName) { document.getElementById('member').textContent = userName; }
