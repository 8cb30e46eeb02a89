// Stand-in for the SyllabusView library's event (the maker's own WeekView derivative; not served by any registry).
package com.alamkanak.syllabusview;

import com.alamkanak.weekview.WeekViewEvent;

/**
 * A course on the term grid. Its start and end fall on the course's weekday, with HOUR_OF_DAY
 * holding the first section and the section after the last one.
 */
public class SyllabusViewEvent extends WeekViewEvent {
}
