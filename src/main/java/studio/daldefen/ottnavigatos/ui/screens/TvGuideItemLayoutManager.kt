package studio.daldefen.ottnavigatos.ui.screens

/** The name TvGuideController gives the programme row's layout manager. */
typealias TvGuideItemLayoutManager = `TvGuideListAdapter$ItemAdapter$onBindViewHolder$2`
