/*
 * Shows the app's log files in a list and lets the user open and share one. The list comes from
 * PhLogsHelper on an IO coroutine and is attached to the RecyclerView on the main thread. Tapping
 * an item runs openLog, which reveals an overlay, reads the file on IO and shows its text in a
 * WebView. back either hides that overlay or passes the press to the activity. All view work goes
 * through binding, so every method here must run after onCreateView.
 */
package com.telriro.premiumhelper.ui.settings.secret.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.databinding.FragmentLogsBinding
import com.telriro.premiumhelper.ui.settings.secret.PhLogsHelper
import com.telriro.premiumhelper.ui.settings.secret.adapters.LogsAdapter
import com.telriro.premiumhelper.ui.settings.secret.model.LogItem
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class LogsFragment : Fragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentLogsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLogsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    // Closes an open log first; otherwise forwards the back press to the activity.
    fun back(){
        if(binding.logsOpenLayout.visibility == View.VISIBLE){
            binding.logsOpenLayout.visibility = View.GONE
            binding.ivShareLog.visibility = View.GONE
            // Clearing history and loading a blank page removes the old text, so the next opened
            // log does not start from it.
            binding.logsWebView.clearHistory()
            binding.logsWebView.loadUrl("about:blank")
        }
        else activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun setupViews() {
        val context = context ?: return
        // The adapter is built off the main thread, and only attaching it is switched to Main; the
        // scope belongs to the view, so the job ends when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val logList = PhLogsHelper.getLogs(context)
            val logsAdapter = LogsAdapter(logList, object : LogsAdapter.OnClickListener {
                override fun onClick(model: LogItem) {
                    openLog(model)
                }
            })
            withContext(Dispatchers.Main) {
                binding.rvLogs.apply {
                    layoutManager = LinearLayoutManager(this.context)
                    adapter = logsAdapter
                }
                binding.ivBack.setOnClickListener {
                    back()
                }
            }
        }
    }

    private fun shareFile(filePath: String) {
        val context = context ?: return

        // The authority must match a FileProvider declared for the app, and the file must lie
        // under its configured paths, or getUriForFile throws IllegalArgumentException.
        val fileUri = FileProvider.getUriForFile(
            context,
            context.packageName + ".com.telriro.premiumhelper.share",
            File(filePath)
        )

        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_STREAM, fileUri)
        }

        val chooserIntent = Intent.createChooser(shareIntent, "Share Logs File")
        // The check is made on the send intent itself, since a chooser wraps it; with no handler a
        // toast is shown and nothing is launched.
        if (shareIntent.resolveActivity(context.packageManager) != null) {
            PremiumHelper.getInstance().ignoreNextAppStart()
            startActivity(chooserIntent)
        } else {
            Toast.makeText(context, "No app available to handle this action", Toast.LENGTH_SHORT).show()
        }
    }

    fun openLog(model: LogItem) {
        binding.ivShareLog.visibility = View.VISIBLE
        binding.logsOpenLayout.visibility = View.VISIBLE
        // The listener is replaced on each open, so sharing always uses the most recently opened
        // file's path.
        binding.ivShareLog.setOnClickListener {
            shareFile(model.filePath)
        }
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val logsContent = readLogsContent(model.filePath)
            withContext(Dispatchers.Main) {
                // Loaded as plain text with no URL decoding, so markup, '%' and '#' show as written.
                binding.logsWebView.loadDataWithBaseURL(null, logsContent, "text/plain", "UTF-8", null)
            }
        }
    }

    private suspend fun readLogsContent(filePath: String): String {
        // Returns an empty string if the fragment is no longer attached to a context.
        val context = context ?: return ""
        val file = File(filePath)
        val stringBuilder = StringBuilder()

        try {
            val reader = BufferedReader(FileReader(file))
            // line holds each readLine result, and the loop stops when it returns null at end of
            // file; a file "a\nb" comes back as "a\nb\n".
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                // readLine strips the line break, so it is put back.
                stringBuilder.append(line).append('\n')
            }
            reader.close()
        } catch (e: Exception) {
            // On a read error the text gathered so far is returned, which may be empty.
            e.printStackTrace()
        }

        return stringBuilder.toString()
    }


}
