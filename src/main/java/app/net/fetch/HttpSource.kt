/*
 * Loads text and XMLTV guide data from HTTP(S) URLs or local files. `fetch` uses HttpURLConnection
 * with a user agent built once, Basic authorization taken from the URL's user info and a short
 * redirect loop, and reads into buffers that a FetchContext can carry between calls. The other
 * loaders share one lazily built OkHttpClient whose certificate and host-name checks consult the
 * AllowBadSSL setting at each handshake. `loadXmlTv` detects gzip and a byte order mark, then
 * hands the reader to `parseXmlTv`, which passes channel and programme tags to the listener and
 * records coverage messages in the sync state.
 */
package app.net.fetch

import android.net.Uri
import android.os.Build
import android.util.Base64
import app.MainApplication
import app.epg.ChannelSyncState
import app.epg.XmlTvParser
import app.text.index.AppScope
import app.text.index.TimeFormat
import app.text.index.UrlHelper
import app.common.ErrorReporter
import app.settings.SettingKey
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpCookie
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLDecoder
import java.nio.charset.Charset
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.cert.X509Certificate
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import kotlin.math.max
import kotlin.math.min
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.tls.OkHostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

object HttpSource {
	@JvmField
	val utf8: Charset = Charset.forName("UTF-8")

	fun fetch(url: String, ctx: FetchContext = FetchContext()): String {
		val url = if (!url.contains("://")) "http://$url" else url
		val url2 = URL(url)
		val accept = ctx.accept
		// The user agent is built once and cached
		var userAgent = UrlHelper.cachedUserAgent
		if (userAgent == null) {
			// The user agent looks like "<versionName> (Android <release>; en_US; 420dpi
			// 1080x2340)" and is kept in UrlHelper for later calls.
			val builder = StringBuilder(100).append(MainApplication.app.versionName()).append(" (Android ").append(Build.VERSION.RELEASE)
					.append("; ").append(Locale.getDefault()).append("; ")
			val metrics = MainApplication.app.resources.displayMetrics
			userAgent = builder.append(metrics.densityDpi).append("dpi ")
					.append(metrics.widthPixels).append("x").append(metrics.heightPixels).append(")").toString()
			UrlHelper.cachedUserAgent = userAgent
		}
		var http = url2.openConnection().apply {
			readTimeout = 20000
			connectTimeout = 10000
			setRequestProperty("User-Agent", userAgent)
		}
		if (http is HttpURLConnection) {
			if (url2.userInfo?.isNullOrBlank() == false)
				// The user info is URL-decoded before encoding, so "user:pa%20ss" is sent as
				// Base64 of "user:pa ss"; NO_WRAP keeps the header on one line.
				http.setRequestProperty("Authorization", "Basic " + Base64.encode(URLDecoder.decode(url2.userInfo, "UTF-8").toByteArray(), Base64.NO_WRAP).toString(Charsets.UTF_8))
			var conn: HttpURLConnection = http
			if (accept != null)
				conn.setRequestProperty("Accept", accept)
			// At most two responses are inspected, so at most two redirects are followed; each hop
			// replaces both conn and http, and the stream below is read from the last one.
			for (i in 0..1) {
				val resp = conn.responseCode
				if (resp == 302 || resp == 301 || resp == 303) {
					val loc = conn.getHeaderField("Location")
					// A redirect without a Location header ends the loop, and that response's body
					// is read.
					if (loc.isNullOrBlank()) {
						break
					}
					val cookie = conn.getHeaderField("Set-Cookie")
					conn.disconnect()
					// The new request carries the first hop's Set-Cookie value, the original URL
					// as Referer, the same Accept header and the original credentials.
					conn = (URL(UrlHelper.normalizeUrl(loc, false)).openConnection() as HttpURLConnection).apply {
						setRequestProperty("Cookie", cookie)
						readTimeout = 20000
						connectTimeout = 10000
						setRequestProperty("User-Agent", UrlHelper.userAgent())
						setRequestProperty("Referer", url2.toString())
						if (accept != null)
							setRequestProperty("Accept", accept)
						if (url2.userInfo?.isNullOrBlank() == false)
							setRequestProperty("Authorization", "Basic " + Base64.encode(URLDecoder.decode(url2.userInfo, "UTF-8").toByteArray(), Base64.NO_WRAP).toString(Charsets.UTF_8))
					}
					http = conn
				}
			}
		}
		val istream = http.inputStream
		// A buffer from the context is cleared and reused; otherwise the capacity is contentLength
		// clamped to 8192..1000000, so an unknown length (-1) gives 8192 and 5,000,000 gives
		// 1,000,000.
		val buf = ctx.buffer?.apply { delete(0, length) } ?: StringBuilder(min(1000000, max(http.contentLength, 8192)))
		// The buffers are stored back in the context, so one context should serve only one call at
		// a time.
		ctx.buffer = buf
		if (ctx.charBuffer == null)
			ctx.charBuffer =  CharArray(8192)
		istream.reader(utf8).use {
			do {
				val cbuf = ctx.charBuffer!!
				val got = it.read(cbuf)
				if (got < 0)
					break
				buf.append(cbuf, 0, got)
				// The limit counts characters and is checked after each append, so the result can
				// pass it by up to 8191; the default 10 gives 10,485,760, and zero or less means
				// no limit.
				if (ctx.maxMegabytes > 0 && buf.length >= ctx.maxMegabytes * 1024 * 1024)
					break
			} while (true)
		}
		return buf.toString()
	}

	/**
	 * Failures go to onError only when one was given; a response without a body calls nothing, and
	 * any other body is passed to onOK whatever the status code.
	 */
	private class OkCallback(val onError: ((Exception) -> Unit)?, val onOK: (String) -> Unit) : Callback {
		override fun onFailure(call: Call, e: java.io.IOException) {
			if (onError != null) {
				onError.invoke(e)
			}
		}

		override fun onResponse(call: Call, response: Response) {
			val str: String? =  response.body?.string()
			if (str != null)
				onOK.invoke(str)
		}

	}

	@JvmField
	val plainClient: Lazy<OkHttpClient> = lazy {
		OkHttpClient.Builder()
				.connectTimeout(10000, TimeUnit.MILLISECONDS)
				.writeTimeout(20000, TimeUnit.MILLISECONDS)
				.readTimeout(20000, TimeUnit.MILLISECONDS)
				.apply {
					// The AllowBadSSL setting, read at each connection, lets any certificate and host name pass.
					val trust = BadSslTrust(TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
							.apply { init(null as KeyStore?) }.trustManagers.first() as X509TrustManager)
					sslSocketFactory(SSLContext.getInstance("TLS").apply { init(null, arrayOf(trust), null) }.socketFactory, trust)
					hostnameVerifier { host, session -> SettingKey.AllowBadSSL.isEnabled || OkHostnameVerifier.verify(host, session) }
				}
				.build()
	}

	/** The platform's certificate checks, which the server's certificate skips while AllowBadSSL is on. */
	private class BadSslTrust(val platform: X509TrustManager) : X509TrustManager by platform {
		/**
		 * The other X509TrustManager methods are delegated unchanged to the platform manager
		 * through `by`.
		 */
		override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
			if (!SettingKey.AllowBadSSL.isEnabled) platform.checkServerTrusted(chain, authType)
		}
	}

	@JvmField
	val cachedClient: Lazy<OkHttpClient> = lazy {
		// Resolves to the very same instance as plainClient, so the `shared` flag picks the same
		// client either way.
		plainClient.value
	}

	fun isLocal(url: String): Boolean {
		return url.startsWith("file://") || url.startsWith('/')
	}

	fun loadText(url: String, headers: Map<String, String>? = null, shared: Boolean = false, maxDload: Int? = null, maxLength: Int? = null): String? {
		if (url.startsWith('/'))
			// A bare path is turned into a file URL and read through `fetch`, with maxDload as the
			// megabyte limit or -1 for none.
			return loadText("file://$url", headers, shared, maxDload, maxLength)
		if (isLocal(url))
			return  fetch(url, FetchContext(maxMegabytes = maxDload ?: -1))

		try {
			val request = Request.Builder()
					.url(URL(url))
			headers?.forEach { (k, v) -> request.addHeader(k, v) }
			request.get()
			val resp = (if (shared) cachedClient else plainClient).value.newCall(request.build()).execute()
			if (resp.body == null)
				return null
			if (maxLength != null) {
				val sbuf = StringBuilder(maxLength)
				// Reads 512-character chunks until maxLength is reached; with maxLength 1000, two
				// reads give 1024 characters, trimmed to 1000 by `take`.
				resp.body!!.source().inputStream().reader(utf8).use {
					do {
						val ch = CharArray(512)
						val got = it.read(ch)
						if (got < 0)
							break
						sbuf.append(ch, 0, got)
						if (sbuf.length >= maxLength)
							break
					} while (true)
				}
				return sbuf.take(maxLength).toString()
			}
			val maxlen = maxDload
			if (maxlen == null)
				return resp.body!!.string()
			val reclen = resp.body!!.contentLength()
			// maxDload is in megabytes, so 2 rejects a declared length over 2,097,152 bytes; an
			// unknown length (-1) passes and is then capped while reading.
			if (reclen > maxlen * 1024 * 1024)
				return null
			val sbuf = StringBuilder(8192)
			resp.body!!.source().inputStream().reader(utf8).use {
				do {
					val ch = CharArray(8192)
					val got = it.read(ch)
					if (got < 0)
						break
					sbuf.append(ch, 0, got)
					if (sbuf.length >= maxlen*1024*1024)
						break
				} while (true)
			}
			return sbuf.toString()
		} catch (ex: IOException) {
			ErrorReporter.ErrorLogger.report(ex, null)
		}
		return null
	}

	fun loadAsync(url: String, headers: Map<String, String>? = null, shared: Boolean = false, onOK: (String) -> Unit, onError: ((Exception) -> Unit)? = null) {
		if (isLocal(url)) {
			if (onError != null)
				// Local sources are refused through onError alone; nothing is thrown.
				onError.invoke(FileNotFoundException("file:// not supported"))
			return
		}

		try {
			val request = Request.Builder()
					.url(URL(url))
			headers?.forEach { (k, v) -> request.addHeader(k, v) }
			request.get()
			val call = (if (shared) cachedClient else plainClient).value.newCall(request.build())
			// enqueue returns at once, and the callbacks run on OkHttp's dispatcher threads.
			call.enqueue(OkCallback(onError, onOK))
		} catch(ex: IOException) {
			ErrorReporter.ErrorLogger.report(ex, null)
			onError?.invoke(ex)
		}
	}

	@Throws(FileNotFoundException::class)
	fun openReader(url: String, headers: Map<String, String>? = null, shared: Boolean = false, maxDload: Int? = null) : BufferedReader? {
		if (isLocal(url)) {
			val path = if (url.startsWith('/')) url else Uri.parse(url).path!!
			return BufferedReader (InputStreamReader(FileInputStream(File(path)), Charsets.UTF_8))
		} else {
			try {
				val request = Request.Builder()
						.url(URL(url))
				headers?.forEach { request.addHeader(it.key, it.value) }
				request.get()
				val resp = (if (shared) cachedClient else plainClient).value.newCall(request.build()).execute()
				// Gives null when there is no body or the declared length exceeds maxDload
				// megabytes; the remote reader uses the platform default charset.
				if (resp.body == null || maxDload != null && resp.body!!.contentLength() > maxDload * 1024 * 1024)
					return null
				return BufferedReader(InputStreamReader(resp.body!!.source().inputStream()))
			} catch (ex: IOException) {
				ErrorReporter.ErrorLogger.report(ex, url)
			}
			catch (ex: GeneralSecurityException) {
				 ErrorReporter.ErrorLogger.report(ex, url)
			}
		}
		return null;

	}

	fun processStream(url: String, headers: Map<String, String>? = null, shared: Boolean = false, dummy: ((Any?) -> Unit)? = null, onCookie: ((HttpCookie) -> Unit)? = null, processor: (InputStreamReader) -> Unit) {
		if (isLocal(url)) {
			if (isLocal(url)) {
				val path = if (url.startsWith('/')) url else Uri.parse(url).path!!
				try {
					InputStreamReader(FileInputStream(File(path)), Charsets.UTF_8).use {
						processor(it)
					}
				} catch (ex: IOException) {
					ErrorReporter.ErrorLogger.report(ex, null)
				}
			}
		} else {
			try {
				val request = Request.Builder()
						.url(URL(url))
				headers?.forEach { request.addHeader(it.key, it.value) }
				request.get()
				val resp = (if (shared) cachedClient else plainClient).value.newCall(request.build()).execute()
				resp.isSuccessful
				if (resp.body == null)
					return
				// The cookies from every Set-Cookie header reach onCookie before the processor
				// runs, and both streams close when it returns.
				resp.body!!.source()?.inputStream()?.use { stream ->
					stream.reader(utf8).use {
						if (onCookie != null) {
							val headers = resp.headers("Set-Cookie")
							for (header in headers) {
								val cookies = HttpCookie.parse(header)
								for (cookie in cookies)
									onCookie(cookie)
							}
						}
						processor(it)
					}
				}
			} catch (ex: IOException) {
				ErrorReporter.ErrorLogger.report(ex, null)
			}
		}
	}

	/**
	 * Settings and reusable buffers for `fetch`; maxMegabytes caps the characters read, in units
	 * of 1024 × 1024.
	 */
	class FetchContext (var accept: String? = null, var buffer: StringBuilder? = null, var maxMegabytes: Int = 10, var charBuffer: CharArray? = null)

	@Throws(IOException::class)
	fun followRedirects(url: String, cnt: Int): String {
		/**
		 * With cnt starting at 0, five hops are followed at most, and the URL reached then is
		 * returned unresolved.
		 */
		if (cnt >= 5)
			return url
		val url2 = URL(url)
		val http = url2.openConnection().apply {
			readTimeout = 20000
			connectTimeout = 10000
		}
		if (http is HttpURLConnection) {
			val resp = http.responseCode
			if (resp == 302 || resp == 301 || resp == 303) {
				val loc = http.getHeaderField("Location")
				http.disconnect()
				return followRedirects(loc, cnt+1)
			} else {
				// HttpURLConnection may already have followed same-protocol redirects itself, so
				// the connection's own URL is returned rather than the requested one.
				return http.url.toString()
			}
		}
		return url
	}

	@Throws(XmlPullParserException::class)
	fun parseXmlTv(listener: XmlTvParser, input: BufferedReader) {
		val parser = AppScope.createXmlParser(input)
		try {
			while (parser.eventType != XmlPullParser.END_DOCUMENT) {
				if (parser.eventType == XmlPullParser.START_TAG) {
					when (parser.name) {
						"channel" -> listener.parseChannel(parser)
						"programme" -> listener.parseProgramme(parser)
					}
				}
				// The listener's parse methods may advance the parser inside a tag; this loop then
				// moves on from wherever they stopped.
				parser.next()
			}
			// A negative minStart means no programme times were recorded. Whole-source coverage is
			// checked before matched-channel coverage.
			if (listener.minStart < 0L) {
				listener._state.messages.add("${listener.sourceId}: no data in source")
			} else {
				val state = listener._state
				val now = state.nowMillis
				// With now at 12:00 and programme starts from 06:00 to 23:00, the source covers
				// the present and the matched-channel range is checked next.
				if (listener.minStart <= now && listener.maxStart >= now) {
					// The source covers the current time, now check the matched channels
					if (listener.minStop < 0L) {
						state.messages.add("${listener.sourceId}: no matched data in source")
					} else if (listener.minStop > now || listener.maxStop < now) {
						state.messages.add("${listener.sourceId}: matched data range: ${TimeFormat.formatTime(listener.minStop)}-${TimeFormat.formatTime(listener.maxStop)}  ")
					}
				} else {
					state.messages.add("${listener.sourceId}: data range: ${TimeFormat.formatTime(listener.minStart)}-${TimeFormat.formatTime(listener.maxStart)}  ")
				}
			}
		} catch (e: Exception) {
			// Any error raised while walking the document becomes a message for this source and is
			// not thrown on.
			listener._state.messages.add("${listener.sourceId}: ERR:${e.javaClass.simpleName}:${e.message}")
		} finally {
			// The last channel's programmes are flushed in finally, so they are saved even when
			// parsing fails.
			listener._buffer.addChannelData("", emptyMap())
		}
	}

	@Throws(IOException::class, XmlPullParserException::class)
	fun loadXmlTv(url: String, listener: XmlTvParser, state: ChannelSyncState, sourceId: String) {
		val request = Request.Builder()
				.url(URL(url))
		request.get()
		// Always uses the shared plain client; a failed request throws IOException to the caller.
		val response = plainClient.value.newCall(request.build()).execute()
		if (response.isSuccessful) {
			response.body?.byteStream()?.use { stream ->
				BufferedInputStream(stream, 8192).use { buffered ->
					// Peek at the start of the data to find out whether it is gzipped
					buffered.mark(512)
					val head = ByteArray(512)
					buffered.read(head)
					buffered.reset()
					var gzipped = false
					try {
						// The GZIPInputStream constructor reads the header and throws when the
						// gzip magic bytes are absent, which leaves gzipped false.
						val probe = GZIPInputStream(ByteArrayInputStream(head))
						try {
							probe.use { }
						} catch (e: IOException) {
						}
						gzipped = true
					} catch (e: IOException) {
					}
					val input = if (gzipped) GZIPInputStream(buffered, 8192) else buffered
					// The decoder uses the platform default charset.
					BufferedReader(InputStreamReader(input), 8192).use { reader ->
						// Skip a leading byte order mark
						reader.mark(1)
						val first = CharArray(1)
						reader.read(first)
						// The mark of one character lets a first character other than a BOM be
						// pushed back.
						if (first[0] != '\uFEFF')
							reader.reset()
						parseXmlTv(listener, reader)
					}
				}
			}
		} else {
			// A failed request is recorded as, say, "src1: 404: Not Found", and the response is
			// closed here because no body is read.
			state.messages.add("$sourceId: ${response.code}: ${response.message}")
			response.close()
		}
	}

}
