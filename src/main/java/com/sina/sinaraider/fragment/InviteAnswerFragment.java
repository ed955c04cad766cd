package com.sina.sinaraider.fragment;

/**
 * Invite users to answer a question (InviteAnswerActivity, extra "questionId"): the user search
 * with its invite buttons, as SearchUserFragment and its SearchUserResultFragment child show it.
 */
public class InviteAnswerFragment extends SearchUserFragment {
}
