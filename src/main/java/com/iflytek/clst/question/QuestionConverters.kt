/*
 * Turns question resource JSON into a tree of QuestionEntity. The converter takes the text from
 * the options or from a file, then parse builds each item with its body and option resources, adds
 * an evaluation resource for spoken items, and recurses into child questions that take a type from
 * their parent.
 */
package com.iflytek.clst.question

import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/** Reads questions from a resource. */
fun interface QuestionConverter {
    fun convert(options: ConvertOptions): List<QuestionEntity>
}

/**
 * The question resource format: {"items": [item, ...]}, each item
 * {"type": symbol code, "id", "index", "title", "example", "explain", "answer",
 *  "body": [{"type": "text|audio|image|phonetic|syllable", "content", "align": 0|1|2}],
 *  "options": [{"key": "A", "content", "type"}], "questions": [child items]}
 * and, for spoken items, "evaluate_text", "screen_cn_text", "audio_file", "record_max_time",
 * "category" (the phonetic body is made from screen_cn_text when "body" is absent).
 */
object QuestionConverters {

    val defaultQuestionConverter = QuestionConverter { options ->
        val text = options.json ?: readFile(options) ?: return@QuestionConverter emptyList()
        // Non-object items are dropped before numbering, so with [obj, 5, obj] the second object
        // gets position 2.
        val items = JSONObject(text).optJSONArray("items") ?: JSONArray()
        (0 until items.length()).mapNotNull { items.optJSONObject(it) }.mapIndexed { i, item ->
            parse(item, i + 1, options.questionType, options)
        }
    }

    private fun readFile(options: ConvertOptions): String? {
        val dir = options.dirPath
        // With a blank name, the first .json file by name is read. A directory that can't be
        // listed gives null and so no questions.
        val file = if (options.fileName.isNotBlank()) File(dir, options.fileName)
        else dir.listFiles { f -> f.isFile && f.name.endsWith(".json") }?.minByOrNull { it.name }
        return file?.takeIf { it.isFile }?.readText()
    }

    private fun parse(item: JSONObject, position: Int, fallback: QuestionType, options: ConvertOptions): QuestionEntity {
        // Only an absent type key takes the fallback.
        val type = if (item.has("type")) QuestionTypes.from(item.optInt("type")) else fallback
        val dir = options.dirPath
        // A missing id or index becomes the 1-based position, so a third item without them gets id
        // 3 and index 3.
        val q = QuestionEntity(
            questionType = type,
            id = item.optInt("id", position),
            index = item.optInt("index", position),
            questionTitle = item.optString("title"),
            answer = item.optString("answer"),
            explain = item.optString("explain"),
            example = item.optBoolean("example"),
            sceneType = options.sceneType,
        )
        options.title?.let { q.topTitle = it }
        item.optJSONArray("body")?.let { arr ->
            for (j in 0 until arr.length()) arr.optJSONObject(j)?.let { q.body.add(resource(it, dir)) }
        }
        item.optJSONArray("options")?.let { arr ->
            for (j in 0 until arr.length()) arr.optJSONObject(j)?.let { q.options.add(resource(it, dir)) }
        }
        // Evaluate_text defaults to screen_cn_text, and the record limit defaults to 8 seconds.
        if (type.isAudioEvaluate || item.has("evaluate_text")) {
            val screen = item.optString("screen_cn_text")
            q.evaluateResource = EvaluateResource(
                type = item.optString("category"),
                evaluateText = item.optString("evaluate_text", screen),
                recordMaxTime = item.optInt("record_max_time", 8),
                audioFile1 = item.optString("audio_file").takeIf { it.isNotBlank() }?.let { QuestionParser.parsePath(dir.path, it) },
            )
            // A spoken item with no body gets one made from screen_cn_text: a syllable for
            // Symbol_95_ei, phonetic otherwise.
            if (q.body.isEmpty() && screen.isNotBlank()) {
                val res = if (type.symbol == QuestionSymbol.Symbol_95_ei) ResourceTypes.Syllable else ResourceTypes.Phonetic
                q.body.add(BodyResource(resType = res, content = screen, sentence = screen))
            }
        }
        item.optJSONArray("questions")?.let { arr ->
            for (j in 0 until arr.length()) arr.optJSONObject(j)?.let {
                // Children are numbered from 1 within their parent and share the parent's
                // directory, scene and title.
                q.questions.add(parse(it, j + 1, fallbackChild(type), options))
            }
        }
        return q
    }

    /**
     * An untyped child of a choice group becomes a choice and one of a spoken group becomes
     * spoken. Any other parent gives none.
     */
    private fun fallbackChild(parent: QuestionType) = when (parent) {
        QuestionTypes.groupChoice -> QuestionTypes.choice
        QuestionTypes.groupAudioEvaluate -> QuestionTypes.audioEvaluate
        else -> QuestionTypes.none
    }

    private fun resource(o: JSONObject, dir: File): BodyResource {
        // A missing type reads as text. Only audio and image content is resolved against the
        // directory, and sentence defaults to the raw content.
        val type = ResourceTypes.fromKey(o.optString("type", "text"))
        val content = o.optString("content")
        return BodyResource(
            resType = type,
            content = if (type == ResourceTypes.Audio || type == ResourceTypes.Image) QuestionParser.parsePath(dir.path, content) else content,
            sentence = o.optString("sentence", content),
            key = o.optString("key"),
            style = if (o.has("align")) Styled(o.optInt("align")) else null,
        )
    }
}
