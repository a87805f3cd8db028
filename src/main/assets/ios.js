/*
 * The article page's script (ArticleDetailFragment). Once the page is loaded the app calls
 * setDomainName(name), clearY() and disImg(mode, imageInfo, index) for each picture (mode "1" the
 * large picture, "2" its small copy), and getLargeImage(imageInfo, index) to swap a small copy for
 * the large picture. imageInfo is the JSON text of an ImageInfo ({"url": ..., "url_list": ...}).
 * Picture N goes into the element with id "image-N" (added at the end when the body has none).
 * A tap on a small copy asks the app for the large picture (teldanex://large_image?index=N); a tap
 * on a large picture opens the app's image browser through the "imagelistner" bridge
 * (openImageBrowser), or teldanex://showPhotoBrowner?index=N where the bridge is missing.
 * "查看原图" (teldanex://loadOriginImage) asks for all the large pictures at once.
 */
var domainName = '';
var imageModes = {};

function setDomainName(name) {
	domainName = name || '';
	var line = document.getElementById('article-domain');
	if (!line) {
		line = document.createElement('p');
		line.id = 'article-domain';
		line.className = 'domain';
		document.body.insertBefore(line, document.body.firstChild);
	}
	line.textContent = domainName ? '来源：' + domainName : '';
}

function clearY() {
	window.scrollTo(0, 0);
}

function disImg(mode, imageInfo, index) {
	showImage(index, parseInfo(imageInfo), mode);
	if (mode == '2') {
		showOriginLink();
	}
}

function getLargeImage(imageInfo, index) {
	showImage(index, parseInfo(imageInfo), '1');
}

function parseInfo(imageInfo) {
	return typeof imageInfo == 'string' ? JSON.parse(imageInfo) : imageInfo;
}

function showImage(index, info, mode) {
	var box = document.getElementById('image-' + index);
	if (!box) {
		box = document.createElement('div');
		box.id = 'image-' + index;
		box.className = 'image';
		document.body.appendChild(box);
	}
	var img = box.getElementsByTagName('img')[0];
	if (!img) {
		img = document.createElement('img');
		img.onclick = function() {
			tapImage(index);
		};
		box.appendChild(img);
	}
	img.src = info.url;
	imageModes[index] = mode;
}

function tapImage(index) {
	if (imageModes[index] == '2') {
		location.href = 'teldanex://large_image?index=' + index;
	} else if (window.imagelistner && window.imagelistner.openImageBrowser) {
		window.imagelistner.openImageBrowser(String(index));
	} else {
		location.href = 'teldanex://showPhotoBrowner?index=' + index;
	}
}

function showOriginLink() {
	if (document.getElementById('origin-link')) {
		return;
	}
	var link = document.createElement('a');
	link.id = 'origin-link';
	link.className = 'origin';
	link.href = 'teldanex://loadOriginImage';
	link.textContent = '查看原图';
	var domain = document.getElementById('article-domain');
	document.body.insertBefore(link, domain ? domain.nextSibling : document.body.firstChild);
}
