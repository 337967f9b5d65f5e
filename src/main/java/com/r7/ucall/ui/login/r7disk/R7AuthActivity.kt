package com.r7.ucall.ui.login.r7disk

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.viewModels
import com.r7.ucall.api.interceptor.HeadersInterceptor
import com.r7.ucall.databinding.ActivityR7AuthBinding
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.login.LoginSettings
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein

class R7AuthActivity : BaseActivity(), KodeinAware {

    override val kodein: Kodein by closestKodein()
    private val viewModel: R7DiskAuthViewModel by viewModels()

    private lateinit var binding: ActivityR7AuthBinding

    /**
     * Empty strings and -1 are the values held before any redirect is parsed, and also when the
     * redirect lacks that parameter.
     */
    private var accessToken = ""
    private var refreshToken = ""
    private var teamSession = ""
    private var expiresIn = -1L


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityR7AuthBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        // The redirect's values outlive a recreated screen, as the user request in the ViewModel does.
        savedInstanceState?.let {
            accessToken = it.getString("accessToken", "")
            refreshToken = it.getString("refreshToken", "")
            teamSession = it.getString("teamSession", "")
            expiresIn = it.getLong("expiresIn", -1L)
        }

        viewModel.init(kodein)
        // R7AuthDiskContract.createIntent builds this link from the base URL; a missing extra
        // falls back to an empty string.
        val link = intent.getStringExtra(R7AuthDiskContract.EXTRA_URL) ?: ""

        // Cookies are cleared before the first load so that the sign-in page does not reuse a
        // session from an earlier visit.
        CookieManager.getInstance().removeAllCookies(null)
        binding.webView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                if (request?.url?.toString()?.startsWith("r7team://redirect?") == true) {
                    parseDeeplinkData(request.url.toString())
                    return true
                }
                return false
            }
            override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
                return true //процесс визуализации обработан, приложение продолжает работу
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.webView.setRendererPriorityPolicy(
                WebView.RENDERER_PRIORITY_IMPORTANT, //высокий приоритет процесса визуализации
                true //снижать приоритет, когда WebView не виден
            )
        }
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.loadWithOverviewMode = true
        binding.webView.settings.useWideViewPort = true
        // The page receives the same agent string that HeadersInterceptor provides.
        binding.webView.settings.userAgentString = HeadersInterceptor.getUserAgent()

        binding.webView.loadUrl(link)

        // LiveData replays its latest value to a new observer, so after recreation a user who was
        // already fetched is delivered again and the screen finishes.
        observeData()

        // The title shows only the host part of the link; an empty link gives null text.
        binding.name.text = Uri.parse(link).host
        binding.ibBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        // Retry repeats the start: clear cookies, hide the error card and reload the original
        // link.
        binding.btnR7Auth.setOnClickListener {
            CookieManager.getInstance().removeAllCookies(null)
            binding.cvErrorPage.visibility = View.GONE
            binding.webView.visibility = View.VISIBLE
            binding.webView.loadUrl(link)
        }
    }

    /**
     * The keys must match those that onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("accessToken", accessToken)
        outState.putString("refreshToken", refreshToken)
        outState.putString("teamSession", teamSession)
        outState.putLong("expiresIn", expiresIn)
    }

    /**
     * A missing parameter becomes "" or -1, and a non-numeric expires_in also becomes -1 through
     * toLongOrNull. For example, "...?access_token=a&refresh_token=b&expires_in=abc" gives
     * expiresIn -1.
     */
    private fun parseDeeplinkData(data: String) {
        val uri = Uri.parse(data)
        accessToken = uri.getQueryParameter("access_token") ?: ""
        refreshToken = uri.getQueryParameter("refresh_token") ?: ""
        teamSession = uri.getQueryParameter("team-session") ?: ""
        expiresIn = uri.getQueryParameter("expires_in")?.toLongOrNull() ?: -1L

        // These values are written before the check below, so blank values are stored as well; the
        // error observer blanks them again if the lookup fails.
        LoginSettings.SetUserToken(accessToken)
        LoginSettings.SetUserRefreshToken(refreshToken)
        LoginSettings.SetUserNextRefreshToken(expiresIn)
        LoginSettings.SetTeamSession(teamSession)

        // Only the two tokens are required, and team session and expiry may be absent. The base
        // URL is the contract's bare input, without the OAuth path.
        if (accessToken.isNotBlank() && refreshToken.isNotBlank()) {
            val baseUrl = intent.getStringExtra(R7AuthDiskContract.EXTRA_BASE_URL) ?: ""
            binding.pbLoading.visibility = View.VISIBLE
            viewModel.getUserInfo(baseUrl, accessToken)
        } else {
            binding.cvErrorPage.visibility = View.VISIBLE
            binding.webView.visibility = View.GONE
            binding.pbLoading.visibility = View.GONE
        }
    }

    private fun observeData() {
        // The initial null and any null user are ignored. The first non-null user is bundled with
        // the saved tokens into the result.
        viewModel.user.observe(this) {
            if (it != null) {

                val data = R7DiskUserData(
                    accessToken = accessToken,
                    refreshToken = refreshToken,
                    teamSession = teamSession,
                    userModel = it,
                    expiresIn = expiresIn
                )

                val intent = Intent().apply {
                    putExtra(R7AuthDiskContract.EXTRA_USER_DATA, data)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        // Any non-null error undoes the four LoginSettings writes made in parseDeeplinkData and
        // shows the error card.
        viewModel.error.observe(this) {
            if (it != null) {
                LoginSettings.SetUserToken("")
                LoginSettings.SetUserRefreshToken("")
                LoginSettings.SetUserNextRefreshToken(-1L)
                LoginSettings.SetTeamSession("")

                binding.cvErrorPage.visibility = View.VISIBLE
                binding.webView.visibility = View.GONE
                binding.pbLoading.visibility = View.GONE
            }
        }
    }
}
