/*
 * Draws a TextView's text by hand, line by line, stretching each wrapped line to the full measured
 * width by adding the same gap after every character. onDraw clears the shared drawing fields and
 * reads line ranges from the platform Layout. For each line it picks drawLineWithIndent when the
 * first line starts like "1.", drawJustifiedLine for a wrapped line, or drawSpacedText otherwise.
 * The fields baseline and extraSpacing carry state between these calls: baseline moves down by
 * lineHeight per line, and the gap from the last justified line is reused for unjustified ones.
 * The last two lines are handled together so a very short final line can take a character from the
 * line above.
 */
package com.calnodor.justify;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.LogUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class JustifiedTextView extends TextView {

	/**
	 * Number of layout lines, set in onDraw; drawLineWithIndent reads it to tell whether it is on
	 * the last line.
	 */
	private int lineCount;

	/**
	 * Width that lines are stretched to, refreshed from getMeasuredWidth on each draw, and the y
	 * of the line being drawn, which starts at the text size and grows by lineHeight per line.
	 */
	private int measuredWidth, baseline;
	/**
	 * Per-character gap from the last justified line; drawSpacedText reuses it, clamped at zero,
	 * so unjustified lines keep a similar spacing.
	 */
	private float extraSpacing = 0;
	/**
	 * Character ranges in the full text of the line being drawn and of the line after it, taken
	 * from the Layout.
	 */
	private int lineStart, lineEnd, nextLineStart, nextLineEnd;
	private float lineWidth;
	private String currentLine, nextLine;
	/**
	 * lineIndex drives the drawing loop in onDraw; nextLineIndex is always one more and detects
	 * the last pair.
	 */
	private int lineIndex = 0, nextLineIndex = 0;
	/**
	 * Pixel distance between baselines, derived from font metrics and the layout's spacing
	 * settings.
	 */
	private int lineHeight;

	public JustifiedTextView(Context context) {
		super(context);
	}

	public JustifiedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	// Spreads the free width of the view evenly between the characters of the line.
	private float drawJustifiedLine(Canvas canvas, String line, float lineWidth, int baseline, float x) {
		// When the line opens with two ASCII spaces and is longer than three characters, a fixed
		// prefix is drawn at x, x moves past that prefix's width, and the first three characters
		// are dropped before stretching.
		if (startsWithIndent(line)) {
			TextPaint paint = getPaint();
			canvas.drawText(StringDecoder2.decode(new byte[]{}, 78), x, baseline, paint);
			paint = getPaint();
			x += StaticLayout.getDesiredWidth(StringDecoder.decode(new byte[]{}, 196), paint);
			line = line.substring(3);
		}
		int start = 0;
		// Gaps are one fewer than the characters, so the last character ends at the right edge; 10
		// characters give 9 gaps.
		int totalSpaces = line.length() - 1;

		// Two leading full-width ideographic spaces are drawn as one unit with no extra gap, and
		// stretching then starts at index 2.
		if (line.length() > 2 && line.charAt(0) == '　' && line.charAt(1) == '　') {
			String indent = line.substring(0, 2);
			float indentWidth = StaticLayout.getDesiredWidth(indent, getPaint());
			canvas.drawText(indent, x, baseline, getPaint());
			x = x + indentWidth;
			start = 2;
		}
		// Free width shared out per gap: with measuredWidth 300, lineWidth 282 and 10 characters,
		// each gap is (300 - 282) / 9 = 2 px.
		float extraSpacing = (measuredWidth - lineWidth) / totalSpaces;
		for (int i = start; i < line.length(); i++) {
			String ch = String.valueOf(line.charAt(i));
			float chWidth = StaticLayout.getDesiredWidth(ch, getPaint());
			canvas.drawText(ch, x, baseline, getPaint());
			// Each character is measured on its own, so x advances by the single-glyph width plus
			// the gap, and pair kerning does not apply.
			x += chWidth + extraSpacing;
		}
		// Returned so callers can store it in the extraSpacing field for later unjustified lines.
		return extraSpacing;
	}

	// Shrinks the spacing by a third when the line would run past the view's width.
	private float computeSpacing(String line, float x, float extraSpacing) {
		// Walks the line as drawSpacedText would, starting at x, then checks whether one more
		// last-character width reaches measuredWidth; a null or empty line keeps the spacing
		// unchanged.
		if (line != null && !TextUtils.isEmpty(line)) {
			String lastChar = line.substring(line.length() - 1);
			float lastCharWidth = StaticLayout.getDesiredWidth(lastChar, getPaint());
			for (int i = 0; i < line.length(); i++) {
				String ch = String.valueOf(line.charAt(i));
				float chWidth = StaticLayout.getDesiredWidth(ch, getPaint());
				x += chWidth + extraSpacing;
			}
			if (x + lastCharWidth >= measuredWidth) {
				// A single reduction, so 6 becomes 4; the result is returned without measuring
				// again.
				extraSpacing -= extraSpacing / 3;
			}

		}
		return extraSpacing;
	}

	/**
	 * Runs at the start of every onDraw so positions and spacing from the previous frame do not
	 * carry over; measuredWidth and lineCount are set afresh later in onDraw instead.
	 */
	private void resetState() {
		baseline = 0;
		extraSpacing = 0;
		lineStart = 0;
		lineEnd = 0;
		nextLineStart = 0;
		nextLineEnd = 0;
		lineWidth = 0;
		currentLine = "";
		nextLine = "";
		lineHeight = 0;
		lineIndex = 0;
		nextLineIndex = 0;
	}

	/**
	 * Draws the first two characters, such as "1.", unstretched at the left edge, then lays out
	 * the rest after them.
	 */
	private void drawLineWithIndent(Canvas canvas, String line, float baseline) {
		if (line == null || line.isEmpty()) {
			return;
		}
		// Lines shorter than two characters are not drawn at all.
		if (line.length() < 2) {
			return;
		}
		String indent = line.substring(0, 2);
		String remainingLine = line.substring(2);
		// The indent uses the baseline argument while the rest uses the baseline field; onDraw
		// passes the field, so the two match.
		canvas.drawText(indent, 0, baseline, getPaint());
		String firstChar = indent.substring(0, 1);
		String secondChar = indent.substring(1, 2);
		float firstCharWidth = StaticLayout.getDesiredWidth(firstChar, getPaint());
		float secondCharWidth = StaticLayout.getDesiredWidth(secondChar, getPaint());
		// Indent width is the sum of the two single-character widths, the same per-character
		// measuring the other painters use.
		float indentWidth = firstCharWidth + secondCharWidth;
		// The rest is stretched only if the line wrapped and is not the last layout line;
		// otherwise it uses the carried spacing. The lineWidth field still measures the whole
		// line, indent included.
		if (hasNoLineBreak(remainingLine) && lineIndex != lineCount - 1) {
			float extraSpacing = drawJustifiedLine(canvas, remainingLine, lineWidth, this.baseline, indentWidth);
			this.extraSpacing = extraSpacing;
		} else {
			drawSpacedText(canvas, remainingLine, indentWidth);
		}
	}

	/**
	 * True for text longer than three characters whose first two are ASCII spaces;
	 * drawJustifiedLine then skips three characters.
	 */
	private boolean startsWithIndent(String text) {
		return text.length() > 3 && text.charAt(0) == ' ' && text.charAt(1) == ' ';
	}

	/**
	 * Draws text from currentX with the carried spacing, made non-negative and then reduced by
	 * computeSpacing if the line would reach the right edge.
	 */
	private void drawSpacedText(Canvas canvas, String text, float currentX) {
		float extraSpacing = this.extraSpacing;
		if (extraSpacing < 0) {
			extraSpacing = 0;
		}
		this.extraSpacing = extraSpacing;
		// The reduced value is written back to the field, so it also carries to any later line
		// drawn this way.
		this.extraSpacing = computeSpacing(text, currentX, this.extraSpacing);
		for (int i = 0; i < text.length(); i++) {
			String ch = String.valueOf(text.charAt(i));
			float chWidth = StaticLayout.getDesiredWidth(ch, getPaint());
			canvas.drawText(ch, currentX, baseline, getPaint());
			currentX += chWidth + this.extraSpacing;
		}
	}

	/**
	 * Matches a line of more than two characters that starts with one digit and a dot, such as "3.
	 * Rules"; "12." does not match because the second character is not a dot.
	 */
	private boolean isNumberedItem(String line) {
		if (line == null) {
			return false;
		}
		return !line.isEmpty() && line.length() > 2 && Character.isDigit(line.charAt(0)) && line.charAt(1) == '.';
	}

	/**
	 * True when the text is non-empty and does not end in a newline, which means the layout
	 * wrapped it instead of a paragraph ending there; null or empty gives false, so such lines are
	 * not stretched.
	 */
	private boolean hasNoLineBreak(String text) {
		if (text != null && text.length() != 0)
			return text.charAt(text.length() - 1) != '\n';
		else
			return false;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Every draw recomputes all positions from the current layout, so old values are cleared
		// first.
		resetState();
		TextPaint textPaint = getPaint();
		// Color and drawable state are copied from the view so the hand-drawn text follows the
		// text color and state changes.
		textPaint.setColor(getCurrentTextColor());
		textPaint.drawableState = getDrawableState();
		measuredWidth = getMeasuredWidth();
		String fullText = getText().toString();
		Layout layout = getLayout();
		// The first baseline sits one text size below the top; each later line adds lineHeight.
		baseline += (int) getTextSize();
		LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 71) + (fullText != null ? "" + fullText.length() : StringDecoder.decode(new byte[]{}, 182)));
		// Before a layout exists nothing is drawn; the log call above still runs.
		if (layout == null) return;
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		lineHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
		float spacingMultiplier = layout.getSpacingMultiplier();
		float spacingAdd = layout.getSpacingAdd();
		// Font height scaled by the layout spacing: a 40 px height with multiplier 1.2 and add 4
		// gives 52.
		lineHeight = (int) (lineHeight * spacingMultiplier + spacingAdd);
		lineCount = layout.getLineCount();
		String lineCountMessage = StringDecoder2.decode(new byte[]{}, 83) + lineCount;
		LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 119), lineCountMessage);
		// A single line is drawn as it is, unstretched, at the first baseline.
		if (lineCount == 1) {
			canvas.drawText(fullText, 0, baseline, getPaint());
			return;
		}
		if (lineCount > 1) {
			// The pair handled below starts at the first line only when there are exactly two
			// lines, so only then can it need the numbered-item treatment.
			boolean isTwoLines = lineCount == 2;
			while (lineIndex < lineCount) {
				nextLineIndex = lineIndex + 1;
				// The last two lines are drawn together and end the loop.
				if (nextLineIndex == lineCount - 1) {
					LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 48));
					lineStart = layout.getLineStart(lineIndex);
					lineEnd = layout.getLineEnd(lineIndex);
					nextLineStart = layout.getLineStart(nextLineIndex);
					nextLineEnd = layout.getLineEnd(nextLineIndex);
					String lineRangeMessage = StringDecoder2.decode(new byte[]{}, 109) + lineStart + StringDecoder2.decode(new byte[]{}, 111) + lineEnd;
					LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 203), lineRangeMessage);
					String nextLineRangeMessage = StringDecoder.decode(new byte[]{}, 180) + nextLineStart + StringDecoder2.decode(new byte[]{}, 88) + nextLineEnd + StringDecoder2.decode(new byte[]{}, 167) + (nextLineEnd - nextLineStart);
					LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 231), nextLineRangeMessage);
					// A very short last line takes the previous line's final character with it.
					if (nextLineEnd - nextLineStart < 3) {
						LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 53));
						// The current line drops its final character and the next line starts one
						// earlier, so ranges 0–20 and 20–22 become 0–19 and 19–22; lineWidth is
						// measured on the shortened line so stretching fits it.
						lineWidth = StaticLayout.getDesiredWidth(fullText, lineStart, lineEnd - 1, getPaint());
						currentLine = fullText.substring(lineStart, lineEnd - 1);
						nextLine = fullText.substring(nextLineStart - 1, nextLineEnd);
						String linesMessage = StringDecoder2.decode(new byte[]{}, 126) + nextLine + StringDecoder.decode(new byte[]{}, 232) + currentLine + StringDecoder.decode(new byte[]{}, 163) + lineWidth;
						LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 191), linesMessage);
					} else {
						LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 238), StringDecoder2.decode(new byte[]{}, 121));
						lineWidth = StaticLayout.getDesiredWidth(fullText, lineStart, lineEnd, getPaint());
						currentLine = fullText.substring(lineStart, lineEnd);
						nextLine = fullText.substring(nextLineStart, nextLineEnd);
						String linesMessage = StringDecoder.decode(new byte[]{}, 131) + nextLine + StringDecoder2.decode(new byte[]{}, 101) + currentLine + StringDecoder.decode(new byte[]{}, 184) + lineWidth;
						LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 22), linesMessage);
					}

					if (isTwoLines && isNumberedItem(currentLine)) {
						LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 89));
						String numberedLineMessage = StringDecoder.decode(new byte[]{}, 213) + currentLine + StringDecoder.decode(new byte[]{}, 48) + lineWidth + StringDecoder.decode(new byte[]{}, 214) + baseline;
						LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 180), numberedLineMessage);
						drawLineWithIndent(canvas, currentLine, baseline);
					} else if (hasNoLineBreak(fullText.substring(lineStart, lineEnd))) {
						extraSpacing = drawJustifiedLine(canvas, currentLine, lineWidth, baseline, 0);
					} else {
						drawSpacedText(canvas, currentLine, 0);
					}
					baseline += lineHeight;
					// The last line is never stretched; it reuses the spacing carried from the
					// line above.
					drawSpacedText(canvas, nextLine, 0);
					// Both remaining lines are drawn, so the loop ends here instead of advancing
					// lineIndex.
					break;
				}
				lineStart = layout.getLineStart(lineIndex);
				lineEnd = layout.getLineEnd(lineIndex);
				lineWidth = StaticLayout.getDesiredWidth(fullText, lineStart, lineEnd, getPaint());
				String lineMessage = StringDecoder2.decode(new byte[]{}, 192) + (lineEnd - lineStart) + StringDecoder2.decode(new byte[]{}, 106) + lineStart + StringDecoder.decode(new byte[]{}, 115) + lineEnd;
				LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 252), lineMessage);
				currentLine = fullText.substring(lineStart, lineEnd);
				// Only the first line is checked for a number prefix.
				if (lineIndex == 0 && isNumberedItem(currentLine)) {
					LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 192), StringDecoder2.decode(new byte[]{}, 150));
					String numberedLineMessage = StringDecoder2.decode(new byte[]{}, 22) + currentLine + StringDecoder.decode(new byte[]{}, 160) + lineWidth + StringDecoder.decode(new byte[]{}, 55) + baseline;
					LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 136), numberedLineMessage);
					drawLineWithIndent(canvas, currentLine, baseline);
				} else if (hasNoLineBreak(currentLine) && lineIndex != lineCount - 1) {
					extraSpacing = drawJustifiedLine(canvas, currentLine, lineWidth, baseline, 0);
				} else {
					drawSpacedText(canvas, currentLine, 0);
				}
				// Each line moves the baseline down by one line height before the next index is
				// drawn.
				baseline += lineHeight;
				lineIndex++;
			}
		}
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Only delegates; all custom placement happens in onDraw.
		super.onLayout(changed, left, top, right, bottom);
	}

}
